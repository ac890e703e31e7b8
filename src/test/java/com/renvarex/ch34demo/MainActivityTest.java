/*
 * Drives MainActivity end to end under Robolectric. Most tests open the main screen through
 * LoginActivity, then type into and click its views. They let the main looper run until the
 * expected text, toast or register value appears. The device behind the screen is CH34xUARTDriver,
 * whose static deviceType and registers both shape its replies and record every write, so tests
 * seed them before opening and read them back afterwards. setUp and tearDown reset these statics
 * and MyApp.MODEL, because statics outlive each test.
 */
package com.renvarex.ch34demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.wch.ch34xuartdriver.CH34xUARTDriver;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the app does, run as a user would: the launcher's choice, clicks on the screen, the stand-in
 * transmitter answering; results read on the screen and in the transmitter's registers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Row views in the order assertRows reads them, one character each, so every
     * fourteen-character string in the tests covers source, unit, ID, baud, point, offset, lower,
     * upper, gain, temperature coefficient, zero sampling, full sampling, zero output and full
     * output, in this order.
     */
    private static final int[] ROWS = {R.id.sourceTypeLayout, R.id.unitTypeLayout,
            R.id.addressLayout, R.id.botelvLayout, R.id.pointLayout, R.id.offsetLayout,
            R.id.lowRangeLimitLayout, R.id.rangeLimitLayout, R.id.roomLayout,
            R.id.temperatureLayout, R.id.zeroSamplingLayout, R.id.fullSamplingLayout,
            R.id.zeroLayout, R.id.fullLayout};

    /**
     * Holds whichever main screen is open so tearDown can pause, stop and destroy it; opening
     * another screen replaces it.
     */
    private ActivityController<? extends android.app.Activity> controller;
    /**
     * The same activity cast to MainActivity. view, text and withText search its window, so it
     * must be the screen currently open.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The driver's UsbFeatureSupported reads this package manager feature, so every test
        // starts on a phone with USB host unless it turns it off.
        usbHost(true);
        // Both are static and the driver writes registers on each 06 frame, so each test gets
        // fresh values and a new array keeps earlier writes from leaking in. Index 2 (register
        // 0x0C, the ID) is 1 and index 4 (0x0E, decimal places) is 3.
        CH34xUARTDriver.deviceType = (byte) 0xF2;
        CH34xUARTDriver.registers = new short[]{3, 1, 1, 0, 3, 0, 0, 0, 0, 600, 0, 0, 0, 0};
    }

    @After
    public void tearDown() {
        // Null when no screen was opened, or when a test destroyed its screen and cleared the
        // field itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // MODEL is static, so without this reset the next test's main screen would start with this
        // test's choice.
        MyApp.MODEL = -1;
    }

    // ---- what a user does ----

    @Test
    public void launcherChoosesTheVersion() {
        // Before any device is read, the user version is expected to show offline text, a red
        // light, a disabled ID button and no parameter row.
        open("User Version");
        assertEquals(0, MyApp.MODEL);
        assertEquals("User Version", text(R.id.typeText));
        assertEquals("Device is offline", text(R.id.statusText));
        assertEquals("Connect Device", text(R.id.connectButton));
        assertEquals(R.drawable.point_red, light());
        assertEquals(false, view(R.id.addressButton).isEnabled());
        assertRows("00000000000000");
        // Each screen is destroyed before the next opens, because the field keeps only the newest
        // controller for tearDown.
        controller.pause().stop().destroy();

        open("Factory Version");
        assertEquals(1, MyApp.MODEL);
        assertEquals("Factory Version", text(R.id.typeText));
        controller.pause().stop().destroy();

        // started with no version chosen, the main screen hands over to the launcher
        MyApp.MODEL = -1;
        // Built with no intent while MODEL is -1, so the test expects it to finish at once and
        // start LoginActivity, found through the next started intent.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneWithoutUsbHostIsTold() {
        usbHost(false);
        open("User Version");
        // With USB host off, the test expects an alert whose message names the missing support,
        // rather than a toast.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("does not support USB HOST"));
    }

    @Test
    public void linkOpensAtTheChosenBaudRate() throws Exception {
        open("User Version");
        // 9600 is the rate shown before any pick; item 5 of the popup is expected to read 38400.
        assertEquals("9600", text(R.id.rateTypeDropdown));
        pick(R.id.rateTypeDropdown, 5);
        assertEquals("38400", text(R.id.rateTypeDropdown));
        click(R.id.connectButton);
        // Reads the baudRate the driver kept from SetConfig, through MainActivity's private driver
        // field, which proves the connect click opened the link at the picked rate.
        assertEquals(38400, field(field(main, "driver"), "baudRate"));
    }

    @Test
    public void connectReadsTheDevice() {
        // Values for registers 0x0A to 0x17 in order. The asserts below show the display: offset
        // -50 as "-5.0" and temperature coefficient 600 as "60.0", both in tenths, while -10, 2000
        // and the sampling and output counts appear unchanged.
        CH34xUARTDriver.registers = new short[]{2, 5, 1, 4, 2, -50, -10, 2000, 1, 600, 1000, 30000, 400, 2000};
        open("Factory Version");
        connect();
        assertEquals("Device is online", text(R.id.statusText));
        assertEquals("Disconnect Device", text(R.id.connectButton));
        assertEquals(R.drawable.point_green, light());
        assertEquals("1-5V", text(R.id.sourceTypeDropdown));
        assertEquals("V", text(R.id.unitTypeDropdown));
        assertEquals("1", text(R.id.addressText));
        assertEquals("19200", text(R.id.botelvDropdown));
        assertEquals("2", text(R.id.pointTypeDropdown));
        assertEquals("-5.0", text(R.id.offsetText));
        assertEquals("-10", text(R.id.lowRangeLimitText));
        assertEquals("2000", text(R.id.rangeLimitText));
        assertEquals("1", text(R.id.roomTypeDropdown));
        assertEquals("60.0", text(R.id.temperatureText));
        assertEquals("1000", text(R.id.zeroSamplingText));
        assertEquals("30000", text(R.id.fullSamplingText));
        assertEquals("400", text(R.id.zeroText));
        assertEquals("2000", text(R.id.fullText));
        assertEquals("V", text(R.id.offsetUnitText));
        assertEquals(true, view(R.id.addressButton).isEnabled());
    }

    @Test
    public void disconnectShowsTheOfflineScreen() {
        open("Factory Version");
        connect();
        // A second click on the connect button disconnects; the ID text is then emptied and every
        // row hidden again.
        click(R.id.connectButton);
        assertEquals("Device is offline", text(R.id.statusText));
        assertEquals("Connect Device", text(R.id.connectButton));
        assertEquals(R.drawable.point_red, light());
        assertEquals("", text(R.id.addressText));
        assertEquals(false, view(R.id.addressButton).isEnabled());
        assertRows("00000000000000");
    }

    @Test
    public void setSignalSource() {
        // Each set test leaves the default F2 device read into the screen, changes one view,
        // clicks its button, waits for the success toast and checks the one register the driver
        // stored.
        connectFactory();
        pick(R.id.sourceTypeDropdown, 5);
        set(R.id.souceTypeButton, "Signal successfully set");
        // The picked zero-based item index is what lands in the register: item 5 gives 5 in 0x0A.
        assertEquals(5, register(0x0A));
    }

    @Test
    public void setUnit() {
        connectFactory();
        pick(R.id.unitTypeDropdown, 2);
        set(R.id.unitTypeButton, "Unit successfully set");
        assertEquals(2, register(0x0B));
    }

    @Test
    public void setId() {
        connectFactory();
        type(R.id.addressText, "7");
        set(R.id.addressButton, "ID successfully set");
        assertEquals(7, register(0x0C));
    }

    @Test
    public void setDeviceBaudRate() {
        connectFactory();
        pick(R.id.botelvDropdown, 6);
        set(R.id.rateButton, "Baud successfully set");
        assertEquals(6, register(0x0D));
    }

    @Test
    public void setDecimalPoint() {
        connectFactory();
        pick(R.id.pointTypeDropdown, 1);
        set(R.id.pointButton, "Point successfully set");
        assertEquals(1, register(0x0E));
    }

    @Test
    public void setOffsetInTenthsOnF1() {
        // On an F1 the offset goes out in tenths: "-12.5" becomes -125 in register 0x0F.
        CH34xUARTDriver.deviceType = (byte) 0xF1;
        connectFactory();
        type(R.id.offsetText, "-12.5");
        set(R.id.offsetButton, "Offset successfully set");
        assertEquals(-125, register(0x0F));
    }

    @Test
    public void setLowerLimit() {
        CH34xUARTDriver.deviceType = (byte) 0xF1;
        connectFactory();
        type(R.id.lowRangeLimitText, "-100");
        set(R.id.lowRangeLimitButton, "Lower successfully set");
        assertEquals(-100, register(0x10));
        // The second half awaits the same toast text, which would match at once without this
        // reset, before the second write has happened.
        controller.pause().stop().destroy();
        ShadowToast.reset();

        // F2 with no decimal places takes a whole number
        CH34xUARTDriver.deviceType = (byte) 0xF2;
        // Index 4 is register 0x0E, the decimal places. With 0 the F2 takes a whole number, so
        // "-50" is stored as -50.
        CH34xUARTDriver.registers[0x0E - 0x0A] = 0;
        connectFactory();
        type(R.id.lowRangeLimitText, "-50");
        set(R.id.lowRangeLimitButton, "Lower successfully set");
        assertEquals(-50, register(0x10));
    }

    @Test
    public void setUpperLimit() {
        CH34xUARTDriver.deviceType = (byte) 0xF1;
        connectFactory();
        type(R.id.rangeLimitText, "1500");
        set(R.id.rangeLimitButton, "Upper successfully set");
        assertEquals(1500, register(0x11));
        controller.pause().stop().destroy();
        ShadowToast.reset();

        // F2 with no decimal places takes a whole number
        CH34xUARTDriver.deviceType = (byte) 0xF2;
        // As in setLowerLimit, zero decimal places on the F2 lets "50" through as 50.
        CH34xUARTDriver.registers[0x0E - 0x0A] = 0;
        connectFactory();
        type(R.id.rangeLimitText, "50");
        set(R.id.rangeLimitButton, "Upper successfully set");
        assertEquals(50, register(0x11));
    }

    @Test
    public void setGain() {
        connectFactory();
        pick(R.id.roomTypeDropdown, 2);
        set(R.id.roomButton, "Gain successfully set");
        assertEquals(2, register(0x12));
    }

    @Test
    public void setTemperatureCoefficientInTenthsOnF2() {
        connectFactory();
        // On the default F2 the temperature coefficient is also in tenths: "-20.5" is stored as
        // -205 in register 0x13.
        type(R.id.temperatureText, "-20.5");
        set(R.id.temperatureButton, "Temp.Co successfully set");
        assertEquals(-205, register(0x13));
    }

    @Test
    public void zeroSamplingReadsUntilModify() {
        sampling(R.id.zeroSamplingButton, R.id.zeroSamplingText, 0x14, "ADCL successfully set");
    }

    @Test
    public void fullSamplingReadsUntilModify() {
        sampling(R.id.fullSamplingButton, R.id.fullSamplingText, 0x15, "ADCH successfully set");
    }

    @Test
    public void zeroOutputStepsAndEnds() {
        output(R.id.zeroSetButton, R.id.zeroDownButton, R.id.zeroUpButton, R.id.zeroText, 0x16,
                "OUTL successfully set");
    }

    @Test
    public void fullOutputStepsAndEnds() {
        output(R.id.fullSetButton, R.id.fullDownButton, R.id.fullUpButton, R.id.fullText, 0x17,
                "OUTH successfully set");
    }

    @Test
    public void logShowsTheFramesAndClearEmptiesIt() {
        open("User Version");
        connect();
        click(withText("Log"));
        // Expected frames are the handshake (ff 8f followed by four ff) and a read at ID 01:
        // function 03, register 00 17, count 00 01, then two CRC bytes, low first.
        assertTrue(text(R.id.logText).contains("ff 8f ff ff ff ff 40 5f"));
        assertTrue(text(R.id.logText).contains("01 03 00 17 00 01 34 0e"));
        click(withText("Clear"));
        assertEquals("", text(R.id.logText));
        // After Clear, reopening the log still shows nothing, so Clear empties the log itself and
        // not just the view.
        click(withText("Log"));
        assertEquals("", text(R.id.logText));
    }

    // ---- input checks, replies and error paths ----

    @Test
    public void rowsFollowDeviceTypeAndVersion() {
        // Every device type is tried with both versions; rows[type][model] holds the expected
        // visibility. For example, F1 user "10000111000000" shows only source, offset, lower and
        // upper, and F1 factory shows every row except unit, ID, baud and point.
        byte[] types = {(byte) 0xB1, (byte) 0xB2, (byte) 0xF1, (byte) 0xF2};
        String[][] rows = {
                // source unit id baud point offset lower upper gain temp adcl adch outl outh
                {"00000000000000", "00000000101111"},
                {"00110000000000", "01111011101100"},
                {"10000111000000", "10000111111111"},
                {"11110000000000", "11111111111100"}};
        for (int type = 0; type < types.length; type++) {
            for (int model = 0; model < 2; model++) {
                CH34xUARTDriver.deviceType = types[type];
                MyApp.MODEL = model;
                // Built directly with MODEL set, skipping the launcher. Rows are checked only once
                // the screen reads online, since deviceType reaches the app only in the handshake
                // reply.
                controller = Robolectric.buildActivity(MainActivity.class).setup();
                main = (MainActivity) controller.get();
                click(R.id.connectButton);
                await(() -> "Device is online".equals(text(R.id.statusText)));
                assertRows(rows[type][model]);
                controller.pause().stop().destroy();
                // Cleared so tearDown does not destroy this screen again.
                controller = null;
            }
        }
    }

    @Test
    public void badInputIsRefusedAndNothingIsSent() {
        connectFactory();
        // Clearing first lets the log check at the end show that no refused input sent a frame.
        click(withText("Clear"));
        // An ID must be 1 to 255, and an empty field counts as out of range. The offset refuses
        // two decimals and the temperature coefficient refuses a whole "20", both with the range
        // message.
        refuses(R.id.addressButton, R.id.addressText, "", "Numerical range 1-255");
        refuses(R.id.addressButton, R.id.addressText, "256", "Numerical range 1-255");
        refuses(R.id.offsetButton, R.id.offsetText, "x", "Please input Arabic numerals");
        refuses(R.id.offsetButton, R.id.offsetText, "1000.0", "Numerical range -199.9~999.9");
        refuses(R.id.offsetButton, R.id.offsetText, "12.25", "Numerical range -199.9~999.9");
        refuses(R.id.temperatureButton, R.id.temperatureText, "x", "Please input Arabic numerals");
        refuses(R.id.temperatureButton, R.id.temperatureText, "80.0", "Numerical range -40.0~70.0");
        refuses(R.id.temperatureButton, R.id.temperatureText, "20", "Numerical range -40.0~70.0");
        // F2 with 3 decimal places: limits take exactly that many
        refuses(R.id.lowRangeLimitButton, R.id.lowRangeLimitText, "x", "Please input Arabic numerals");
        // With 3 decimal places the limits need exactly three decimals ("12.5" and "12" are
        // refused) and must lie within -1999 to 9999 ("10000.000" and "-2000.000" are refused).
        refuses(R.id.lowRangeLimitButton, R.id.lowRangeLimitText, "10000.000", "Numerical range -1999~9999");
        refuses(R.id.lowRangeLimitButton, R.id.lowRangeLimitText, "12.5", "Please input 3 float Number");
        refuses(R.id.rangeLimitButton, R.id.rangeLimitText, "x", "Please input Arabic numerals");
        refuses(R.id.rangeLimitButton, R.id.rangeLimitText, "-2000.000", "Numerical range -1999~9999");
        refuses(R.id.rangeLimitButton, R.id.rangeLimitText, "12", "Please input 3 float Number");
        click(withText("Log"));
        assertEquals("", text(R.id.logText));
        controller.pause().stop().destroy();

        // F1: whole numbers from -300 to 2000
        CH34xUARTDriver.deviceType = (byte) 0xF1;
        connectFactory();
        click(withText("Clear"));
        // On an F1 the limits are whole numbers from -300 to 2000, and a decimal such as "12.5"
        // gets the range message, not a decimals one.
        refuses(R.id.lowRangeLimitButton, R.id.lowRangeLimitText, "-301", "Numerical range -300~2000");
        refuses(R.id.lowRangeLimitButton, R.id.lowRangeLimitText, "12.5", "Numerical range -300~2000");
        refuses(R.id.rangeLimitButton, R.id.rangeLimitText, "2001", "Numerical range -300~2000");
        refuses(R.id.rangeLimitButton, R.id.rangeLimitText, "12.5", "Numerical range -300~2000");
        click(withText("Log"));
        assertEquals("", text(R.id.logText));
    }

    @Test
    public void noReplyDuringInitDisconnects() {
        // The driver answers the ff handshake frames at any ID but reads only at the ID in
        // register 0x0C. With 2 stored there, the reads at connect go unanswered, and the test
        // expects the failure toast and the offline screen.
        CH34xUARTDriver.registers[0x0C - 0x0A] = 2; // the device answers at another ID
        open("Factory Version");
        click(R.id.connectButton);
        awaitToast("Initialization information failed23");
        assertEquals("Device is offline", text(R.id.statusText));
        assertEquals("Connect Device", text(R.id.connectButton));
    }

    @Test
    public void noReplyToASetTimesOut() {
        connectFactory();
        type(R.id.addressText, "9");
        set(R.id.addressButton, "ID successfully set");
        click(R.id.unitTypeButton);
        // After the first write, register 0x0C holds 9 and the driver ignores frames sent to any
        // other ID. The unit write is expected to time out while the status stays online.
        awaitToast("Task timeout without response received taskid=10");
        assertEquals("Device is online", text(R.id.statusText));
    }

    @Test
    public void shortHandshakeReplyIsRefused() throws Exception {
        open("Factory Version");
        // Feeds the handler directly a 4-byte reply, where the driver's real handshake answer has
        // 8 bytes (ff f8 00 00, type, 01, CRC). arg2 is set to the array length, and the toast is
        // expected to list the bytes in lower-case hex, each followed by a space.
        Message reply = Message.obtain();
        reply.arg1 = 1;
        reply.obj = new byte[]{(byte) 0xFF, (byte) 0xF8, 0, 0};
        reply.arg2 = 4;
        ((Handler) field(main, "handler")).handleMessage(reply);
        assertEquals("Handshake failed,RX:ff f8 00 00 ", ShadowToast.getTextOfLatestToast());
        assertEquals("Device is offline", text(R.id.statusText));
    }

    // ---- helpers ----

    private void sampling(int button, int field, int register, String done) {
        // The F1 factory screen shows both sampling rows, as the row table above gives, which is
        // why the type is set before connecting.
        CH34xUARTDriver.deviceType = (byte) 0xF1;
        CH34xUARTDriver.registers[register - 0x0A] = 1234;
        connectFactory();
        click(button);
        // The first click is expected to change the label to "Modify" and show 1234. The register
        // then changes to 1300 and the field follows with no further click, so the screen keeps
        // reading until the next click.
        await(() -> "Modify".equals(text(button)) && "1234".equals(text(field)));
        CH34xUARTDriver.registers[register - 0x0A] = 1300;
        await(() -> "1300".equals(text(field)));
        set(button, done);
        assertEquals("Read", text(button));
        click(withText("Log"));
        // The closing click writes the shown value: ID 01, function 06, register 00 and the
        // address, then value 05 14, which is 0x0514 = 1300.
        assertTrue(text(R.id.logText).contains(String.format("01 06 00 %02x 05 14", register)));
    }

    private void output(int setButton, int down, int up, int field, int register, String done) {
        CH34xUARTDriver.deviceType = (byte) 0xF1;
        connectFactory();
        // An empty field is refused and the label stays "Set".
        refuses(setButton, field, "", "Please input Arabic numerals");
        assertEquals("Set", text(setButton));
        type(field, "500");
        // This click writes the typed 500. The set call at the end clicks again and is expected to
        // finish with the done toast, with the label back at "Set".
        click(setButton);
        awaitWrite(register, 500);
        refuses(down, field, "*", "Please input Arabic numerals");
        refuses(up, field, "#", "Please input Arabic numerals");
        // The refusals left "#" in the field, so 500 is typed back before stepping.
        type(field, "500");
        // Each down or up click writes one less or one more than before: 500 becomes 499, then
        // 500, then 501, which the field also shows.
        click(down);
        awaitWrite(register, 499);
        click(up);
        awaitWrite(register, 500);
        click(up);
        awaitWrite(register, 501);
        assertEquals("501", text(field));
        set(setButton, done);
        assertEquals("Set", text(setButton));
    }

    /** Waits until the register holds the value and the device's reply has been taken. */
    private void awaitWrite(int register, int value) {
        // The driver stores the value inside WriteData, before the reply has been read, so the
        // wait also needs the activity's currentTask to clear before the next click.
        await(() -> register(register) == value && field(main, "currentTask") == null);
    }

    private void refuses(int button, int field, String input, String toast) {
        // Reset so the latest toast is the one this click raises. The input is the assertion
        // message, so a failure names the entry that got through.
        ShadowToast.reset();
        type(field, input);
        click(button);
        assertEquals(input, toast, ShadowToast.getTextOfLatestToast());
    }

    private void open(String version) {
        // Goes through LoginActivity as a user would, and builds MainActivity from the very intent
        // the launcher started.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(withText(login.get().getWindow().getDecorView(), version));
        Intent started = shadowOf(login.get()).getNextStartedActivity();
        assertTrue(login.get().isFinishing());
        // The launcher is expected to have finished. It is destroyed before MainActivity is built,
        // so only one screen is live.
        login.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class, started).setup();
        main = (MainActivity) controller.get();
    }

    private void connectFactory() {
        open("Factory Version");
        connect();
    }

    /** Connects and waits until the registers are read into the screen. */
    private void connect() {
        click(R.id.connectButton);
        await(() -> !text(R.id.fullText).isEmpty());
    }

    private void set(int button, String toast) {
        click(button);
        // A matching toast left from earlier would satisfy this wait at once, which is why tests
        // reset toasts before repeating a set.
        awaitToast(toast);
    }

    private void pick(int dropdown, int item) {
        click(dropdown);
        // The dropdown opens a popup window whose content view's first child holds the items in
        // order, so item is a zero-based index.
        ViewGroup scroll = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        ((ViewGroup) scroll.getChildAt(0)).getChildAt(item).performClick();
    }

    private void type(int field, String text) {
        ((TextView) view(field)).setText(text);
    }

    private void click(int id) {
        click(view(id));
    }

    private void click(View view) {
        view.performClick();
        // Idling runs the work the click posted to the main looper; replies from the read thread
        // may arrive later, which is what await is for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int light() {
        // Compares the drawable resource the status image's background came from, point_red or
        // point_green.
        return shadowOf(view(R.id.statusImage).getBackground()).getCreatedFromResId();
    }

    private int register(int address) {
        // Registers start at 0x0A, so address 0x0C reads index 2.
        return CH34xUARTDriver.registers[address - 0x0A];
    }

    private void assertRows(String expected) {
        StringBuilder shown = new StringBuilder();
        for (int row : ROWS) {
            // Only VISIBLE gives '1'; GONE and INVISIBLE both give '0'.
            shown.append(view(row).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        assertEquals(expected, shown.toString());
    }

    private View withText(String text) {
        return withText(main.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search in child order that returns the first exact text match, or null when
     * there is none, in which case the click that follows throws.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void awaitToast(String toast) {
        // Only the latest toast is compared, so one that was replaced before the looper idled is
        // missed.
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until the condition holds; the read thread polls every 200 ms. */
    private static void await(Callable<Boolean> condition) {
        // The deadline is 15 s. Each round sleeps 20 ms so background threads can run, then idles
        // the main looper so the messages they posted are handled. fail throws AssertionError, an
        // Error, which passes the catch unchanged; only exceptions from the condition are wrapped.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches the runtime class only, so a field declared in a superclass is
        // not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void usbHost(boolean present) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_USB_HOST, present);
    }
}
