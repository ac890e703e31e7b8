/*
 * Shared constants: int message codes running from 0x01 to 0x24, four single-byte values and fixed
 * 8-byte arrays named for commands and replies. Every value is a literal and nothing here is
 * computed, so editing one constant changes no other. The int codes are plain identifiers and have
 * no link in code to the arrays.
 */
package com.renvarex.ch34demo;

/**
 * Holds only static values. The MSG_ codes are all distinct and run without gaps from 0x01 to
 * 0x24, so a new code must take 0x25 or another unused value, or it will clash in any switch over
 * them.
 */
public class Constants {
    public final static int MSG_CONNECT = 0x01;
    public final static int MSG_DATA_BEGIN = 0x02;
    public final static int MSG_GET_ALL_DATA = 0x03;
    public final static int MSG_GET_ELECTRIC = 0x04;
    public final static int MSG_GET_VOLTAGE = 0x05;
    public final static int MSG_DATA_END = 0x06;

    public final static int MSG_MODIFY_ADDRESS = 0x07;

    public final static int MSG_MODIFY_POINT = 0x08;
    public final static int MSG_MODIFY_SOURCE = 0x09;
    public final static int MSG_MODIFY_UNIT = 0x0A;
    public final static int MSG_MODIFY_OFFSET = 0x0B;
    public final static int MSG_MODIFY_RATE = 0x0C;
    public final static int MSG_MODIFY_LOW_RANGE_LIMIT = 0x0D;
    public final static int MSG_MODIFY_UP_RANGE_LIMIT = 0x0E;
    public final static int MSG_MODIFY_ZOOM = 0x0F;
    public final static int MSG_MODIFY_TEMPERATURE = 0x10;
    public final static int MSG_READ_ZERO_SAMPLE = 0x11;
    public final static int MSG_MODIFY_ZERO_SAMPLE = 0x12;
    public final static int MSG_READ_FULL_SAMPLE = 0x13;
    public final static int MSG_MODIFY_FULL_SAMPLE = 0x14;
    public final static int MSG_MODIFY_ZERO_SET = 0x15;
    public final static int MSG_MODIFY_FULL_SET = 0x16;
    /**
     * The fourteen MSG_INIT_GET_ codes, 0x17 to 0x24, follow the same order as the GET_DATA_
     * arrays below, from source to full set.
     */
    public final static int MSG_INIT_GET_SOURCE = 0x17;
    public final static int MSG_INIT_GET_UNIT = 0x18;
    public final static int MSG_INIT_GET_ADDRESS = 0x19;
    public final static int MSG_INIT_GET_RATE = 0x1A;
    public final static int MSG_INIT_GET_POINT = 0x1B;
    public final static int MSG_INIT_GET_OFFSET = 0x1C;
    public final static int MSG_INIT_GET_LOW_RANGE_LIMIT = 0x1D;
    public final static int MSG_INIT_GET_UP_RANGE_LIMIT = 0x1E;
    public final static int MSG_INIT_GET_ZOOM = 0x1F;
    public final static int MSG_INIT_GET_TEMPERATURE = 0x20;
    public final static int MSG_INIT_GET_ZERO_SAMPLE = 0x21;
    public final static int MSG_INIT_GET_FULL_SAMPLE = 0x22;
    public final static int MSG_INIT_GET_ZERO_SET = 0x23;
    public final static int MSG_INIT_GET_FULL_SET = 0x24;

    /**
     * As Java bytes these are negative: (byte) 0xF1 is -15 and (byte) 0xB1 is -79. Compare them
     * with received data as bytes, or mask both sides with 0xFF; an int holding 0xF1 (241) never
     * equals VALUE_0XF1.
     */
    public final static byte VALUE_0XF1 = (byte) 0xF1;
    /**
     * (byte) 0xF2 is -14, and it needs the same byte-versus-int care as VALUE_0XF1.
     */
    public final static byte VALUE_0XF2 = (byte) 0xF2;

    public final static byte VALUE_0XB1 = (byte) 0xB1;
    /**
     * (byte) 0xB2 is -78.
     */
    public final static byte VALUE_0XB2 = (byte) 0xB2;

    //设备连接测试指令
    public final static byte[] CONNECT_MSG = {(byte) 0xff, (byte) 0x8f, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0x40, (byte) 0x5f};
    /**
     * CONNECT_REC has the same length as CONNECT_MSG. Compare a received buffer with Arrays.equals
     * or byte by byte, because == on arrays only tests whether both are the same object.
     */
    public final static byte[] CONNECT_REC = {(byte) 0xff, (byte) 0xf8, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x74, (byte) 0x00};

    //数据接收指令
    public final static byte[] SEND_DATA__BEGIN = {(byte) 0xff, (byte) 0xaa, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0x0d, (byte) 0x98};
    /**
     * Bytes 0 and 2 to 5 (all 0xff) are the same in SEND_DATA__BEGIN, SEND_DATA_END and
     * CONNECT_MSG; the three differ only in byte 1 and the last two bytes.
     */
    public final static byte[] SEND_DATA_END = {(byte) 0xff, (byte) 0xbb, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xf1, (byte) 0x9b};

    /**
     * The (byte) casts are needed only for literals above 0x7F, which do not fit a signed byte;
     * 0xE4 becomes -28. final fixes only the reference, so code that gets one of these arrays must
     * not write into it, since every user shares the same instance. This array matches
     * GET_DATA_SOURCE in its first five bytes but has 0x0E where that one has 0x01.
     */
    public final static byte[] SEND_DATA_GET_ALL = {0x01, 0x03, 0x00, 0x0A, 0x00, 0x0E, (byte) 0xE4, (byte) 0x0C};
    /**
     * These two start with 0x02, while every other command array from here down starts with 0x01.
     * They differ from each other only in byte 3 and byte 6.
     */
    public final static byte[] SEND_DATA_GET_ELECTRIC = {0x02, 0x03, 0x00, 0x01, 0x00, 0x01, (byte) 0xD5, (byte) 0xF9};
    public final static byte[] SEND_DATA_GET_VOLTAGE = {0x02, 0x03, 0x00, 0x02, 0x00, 0x01, 0x25, (byte) 0xF9};

    /**
     * 初始化
     */
    public final static byte[] GET_DATA_SOURCE = {0x01, 0x03, 0x00, 0x0A, 0x00, 0x01, (byte) 0xA4, 0x08};
    /**
     * Every GET_DATA_ array matches GET_DATA_SOURCE in bytes 0 to 2 and 4 to 5. Byte 3 steps up by
     * one down the list, from 0x0A to 0x17, and the last two bytes differ for each entry.
     */
    public final static byte[] GET_DATA_UNIT = {0x01, 0x03, 0x00, 0x0B, 0x00, 0x01, (byte) 0xF5, (byte) 0xC8};
    public final static byte[] GET_DATA_ADDRESS = {0x01, 0x03, 0x00, 0x0C, 0x00, 0x01, 0x44, 0x09};
    public final static byte[] GET_DATA_RATE = {0x01, 0x03, 0x00, 0x0D, 0x00, 0x01, 0x15, (byte) 0xC9};
    public final static byte[] GET_DATA_POINT = {0x01, 0x03, 0x00, 0x0E, 0x00, 0x01, (byte) 0xE5, (byte) 0xC9};
    public final static byte[] GET_DATA_OFFSET = {0x01, 0x03, 0x00, 0x0F, 0x00, 0x01, (byte) 0xB4, 0x09};
    public final static byte[] GET_DATA_LOW_RANGE_LIMIT = {0x01, 0x03, 0x00, 0x10, 0x00, 0x01, (byte) 0x85, (byte) 0xCF};
    public final static byte[] GET_DATA_UP_RANGE_LIMIT = {0x01, 0x03, 0x00, 0x11, 0x00, 0x01, (byte) 0xD4, 0x0F};
    public final static byte[] GET_DATA_ZOOM = {0x01, 0x03, 0x00, 0x12, 0x00, 0x01, 0x24, 0x0F};
    public final static byte[] GET_DATA_TEMPERATURE = {0x01, 0x03, 0x00, 0x13, 0x00, 0x01, 0x75, (byte) 0xCF};
    public final static byte[] GET_DATA_ZERO_SAMPLE = {0x01, 0x03, 0x00, 0x14, 0x00, 0x01, (byte) 0xC4, 0x0E};
    public final static byte[] GET_DATA_FULL_SAMPLE = {0x01, 0x03, 0x00, 0x15, 0x00, 0x01, (byte) 0x95, (byte) 0xCE};
    public final static byte[] GET_DATA_ZERO_SET = {0x01, 0x03, 0x00, 0x16, 0x00, 0x01, 0x65, (byte) 0xCE};
    public final static byte[] GET_DATA_FULL_SET = {0x01, 0x03, 0x00, 0x17, 0x00, 0x01, 0x34, 0x0E};


}
