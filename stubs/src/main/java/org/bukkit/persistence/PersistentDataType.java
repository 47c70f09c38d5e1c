// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {

    PersistentDataType<Byte, Boolean> BOOLEAN = () -> Boolean.class;
    PersistentDataType<String, String> STRING = () -> String.class;
    PersistentDataType<byte[], byte[]> BYTE_ARRAY = () -> byte[].class;

    Class<C> getComplexType();
}
