package com.renvarex.ch34demo;

/**
 * CRC of the Modbus-RTU frames sent to the device.
 */
public class Crc16Utils {

    /**
     * CRC-16/MODBUS (init 0xFFFF, reflected polynomial 0xA001) of the data, as four hex digits,
     * low byte first, the order in which the two bytes end a frame: {01 03 00 0A 00 01} gives
     * "A408".
     */
    public static String getCRC3(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return String.format("%02X%02X", crc & 0xFF, crc >> 8);
    }
}
