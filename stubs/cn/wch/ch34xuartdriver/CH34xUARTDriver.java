package cn.wch.ch34xuartdriver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;

/**
 * Stand-in for WCH's CH34x USB-serial driver jar, which no registry serves, together with the
 * measuring transmitter on its cable, which these machines don't have. Only the members the app
 * calls are here.
 *
 * The transmitter answers as a Modbus-RTU device: the handshake frame (ff 8f ff ff ff ff) with
 * ff f8 00 00 type 01, the begin (ff aa ..) and end (ff bb ..) frames echoed, a read (function
 * 03) of N registers with its address, 03, 2N and the values high byte first, a write (function
 * 06) stored and echoed; each reply ends with its CRC-16/MODBUS, low byte first. Reads and writes
 * are answered at the transmitter's own ID (register 0x0C) only; a frame with a wrong CRC, or one
 * it does not know, gets no reply.
 */
public class CH34xUARTDriver {

    /** The transmitter's device type: 0xB1, 0xB2, 0xF1 or 0xF2. */
    public static byte deviceType = (byte) 0xF2;

    /** Registers 0x0A..0x17 (index 0 is 0x0A), at the defaults InitData's comments give. */
    public static short[] registers = {3, 1, 1, 0, 3, 0, 0, 0, 0, 600, 0, 0, 0, 0};

    private static final int FIRST_REGISTER = 0x0A;
    private static final int ID_REGISTER = 0x0C;

    /** Not null while the device is open. */
    public Object mDeviceConnection;

    private final Context context;
    private int baudRate;
    private byte dataBit;
    private byte stopBit;
    private byte parity;
    private byte flowControl;
    private byte[] pendingReply;

    public CH34xUARTDriver(UsbManager manager, Context context, String permissionAction) {
        this.context = context;
    }

    public boolean UsbFeatureSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    public int ResumeUsbPermission() {
        return 0;
    }

    /** Finds the adapter and opens it. */
    public int ResumeUsbList() {
        mDeviceConnection = this;
        return 0;
    }

    public boolean UartInit() {
        return true;
    }

    public boolean SetConfig(int baudRate, byte dataBit, byte stopBit, byte parity, byte flowControl) {
        this.baudRate = baudRate;
        this.dataBit = dataBit;
        this.stopBit = stopBit;
        this.parity = parity;
        this.flowControl = flowControl;
        return true;
    }

    /** Sends the frame to the transmitter; returns the bytes written, -1 when closed. */
    public synchronized int WriteData(byte[] data, int length) {
        if (mDeviceConnection == null) {
            return -1;
        }
        byte[] frame = new byte[length];
        System.arraycopy(data, 0, frame, 0, length);
        byte[] reply = answer(frame);
        if (reply != null) {
            pendingReply = reply;
        }
        return length;
    }

    /** Copies the transmitter's pending reply into data; returns its length, 0 when none. */
    public synchronized int ReadData(byte[] data, int length) {
        if (pendingReply == null) {
            return 0;
        }
        int count = Math.min(length, pendingReply.length);
        System.arraycopy(pendingReply, 0, data, 0, count);
        pendingReply = null;
        return count;
    }

    public synchronized void CloseDevice() {
        mDeviceConnection = null;
        pendingReply = null;
    }

    private static byte[] answer(byte[] frame) {
        if (frame.length != 8 || crc(frame, 6) != ((frame[6] & 0xFF) | (frame[7] & 0xFF) << 8)) {
            return null;
        }
        int function = frame[1] & 0xFF;
        if ((frame[0] & 0xFF) == 0xFF && (frame[2] & frame[3] & frame[4] & frame[5]) == (byte) 0xFF) {
            if (function == 0x8F) {
                return withCrc(new byte[]{(byte) 0xFF, (byte) 0xF8, 0, 0, deviceType, 1, 0, 0});
            }
            return function == 0xAA || function == 0xBB ? frame : null;
        }
        if ((frame[0] & 0xFF) != registers[ID_REGISTER - FIRST_REGISTER]) {
            return null;
        }
        int first = ((frame[2] & 0xFF) << 8 | (frame[3] & 0xFF)) - FIRST_REGISTER;
        int value = (frame[4] & 0xFF) << 8 | (frame[5] & 0xFF);
        if (function == 0x03 && first >= 0 && value > 0 && first + value <= registers.length) {
            byte[] reply = new byte[5 + 2 * value];
            reply[0] = frame[0];
            reply[1] = 0x03;
            reply[2] = (byte) (2 * value);
            for (int i = 0; i < value; i++) {
                reply[3 + 2 * i] = (byte) (registers[first + i] >> 8);
                reply[4 + 2 * i] = (byte) registers[first + i];
            }
            return withCrc(reply);
        }
        if (function == 0x06 && first >= 0 && first < registers.length) {
            registers[first] = (short) value;
            return frame;
        }
        return null;
    }

    /** Fills the last two bytes with the CRC of the others. */
    private static byte[] withCrc(byte[] reply) {
        int crc = crc(reply, reply.length - 2);
        reply[reply.length - 2] = (byte) crc;
        reply[reply.length - 1] = (byte) (crc >> 8);
        return reply;
    }

    /** CRC-16/MODBUS of the first length bytes. */
    private static int crc(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }
}
