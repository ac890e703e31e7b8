/*
 * Drives a configuration screen for a transmitter reached over a USB serial adapter through
 * CH34xUARTDriver. It reads the device's settings into form fields and writes edited ones back as
 * short binary frames with a CRC. Only one frame is outstanding at a time, held in currentTask; a
 * background readThread polls the port and posts whatever bytes arrive to handler, tagged with
 * that task's id, and handler picks the next step from the id alone. A user operation, held in
 * controlid, is wrapped as a begin frame, one or more request frames and an end frame, and the
 * begin and end echoes are checked before moving on. After the handshake reports a device type,
 * fourteen settings are read one frame each into InitData and shown by initFinish, while
 * updateView shows the rows that suit the device type and MyApp.MODEL.
 */
package com.renvarex.ch34demo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.wch.ch34xuartdriver.CH34xUARTDriver;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapDropDown;
import com.beardedhen.androidbootstrap.BootstrapEditText;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Views, flags and the log are touched on the main thread through handler and the click callbacks.
 * readThread itself reads only isOpen, currentTask, the driver and timeout, appends to
 * stringBuffer and posts to handler.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Action string handed to the CH34xUARTDriver constructor in getCH34xUARTDriver for its USB
     * permission request.
     */
    private static final String ACTION_USB_PERMISSION = "cn.wch.wchusbdriver.USB_PERMISSION";

    /**
     * Together with baudRate, these four values are the whole UART setup that rateSet passes to
     * SetConfig when a connection opens; only the baud rate can be changed from the screen.
     */
    private static final byte flowControl=0x00;//0无流控
    private static final byte parity=0;//0无校验
    private static final byte stopBit=1;//1 停止位1
    private static final byte dataBit=8;//8 数据位8
    /**
     * Host-side serial speed, parsed from the chosen rateType entry by rateTypeDropdown and
     * defaulting to entry 3 in initData. It is read only by rateSet during openConnect, so a new
     * choice takes effect on the next connect. The device's own rate setting is rateIndex, not
     * this field.
     */
    private int baudRate;


    private LinearLayout factoryLayout;
    private TextView typeText;
    private BootstrapEditText addressText;
    private BootstrapEditText offsetText;
    private BootstrapEditText rangeLimitText;
    private BootstrapEditText lowRangeLimitText;
    private BootstrapEditText temperatureText;
    private BootstrapEditText zeroSamplingText;
    private BootstrapEditText fullSamplingText;
    private BootstrapEditText zeroText;
    private BootstrapEditText fullText;
    private BootstrapEditText analogCurrentText;
    private BootstrapEditText analogVoltageText;
    private BootstrapButton connectButton;
    private BootstrapButton rateButton;
    private BootstrapButton souceTypeButton;
    private BootstrapButton unitTypeButton;
    private BootstrapButton addressButton;
    private BootstrapButton pointButton;
    private BootstrapButton offsetButton;
    private BootstrapButton rangeLimitButton;
    private BootstrapButton lowRangeLimitButton;
    private BootstrapButton roomButton;
    private BootstrapButton temperatureButton;
    private BootstrapButton zeroSamplingButton;
    private BootstrapButton fullSamplingButton;

    private BootstrapButton zeroDownButton;
    private BootstrapButton zeroUpButton;
    private BootstrapButton fullDownButton;
    private BootstrapButton fullUpButton;
    private BootstrapButton zeroSetButton;
    private BootstrapButton fullSetButton;

    private ImageView statusImage;
    private TextView statusText;
    private TextView offsetUnitText;
    private TextView rangeLimitUnitText;
    private TextView temperatureUnitText;
    private TextView lowRangeLimitUnitText;

    private TextView pointDescText;
    private TextView rangeLimitDescText;
    private TextView roomDescText;
    private TextView samplingDescText;

    private TextView logText;

    private BootstrapDropDown sourceDropdown;
    /**
     * Index of the chosen entry in sourceType; -1 until a dropdown click or a device reply sets
     * it. modifySource sends it unchanged, so the same index numbering is used in both directions.
     * unitIndex, roomIndex and pointIndex below follow the same rule.
     */
    private int sourceIndex=-1;

    private BootstrapDropDown unitTypeDropdown;
    private int unitIndex=-1;

    /**
     * Chooses the host baud rate; unlike the other dropdowns it keeps no index, only the parsed
     * number in baudRate.
     */
    private BootstrapDropDown rateTypeDropdown;

    /**
     * Device-side rate setting, held as an index into rateType, set by botelvDropdown or from the
     * device and written by modifyRate.
     */
    private int rateIndex=-1;
    private BootstrapDropDown roomTypeDropdown;
    private int roomIndex=-1;

    private BootstrapDropDown pointTypeDropdown;
    /**
     * Besides being written by modifyPoint, it picks the decimal scale for offset and temperature
     * (0 gives 1, 1 gives 10, 2 gives 100, 3 gives 1000). For some device types it also sets how
     * many decimal digits the range limit fields must contain.
     */
    private int pointIndex=-1;
    private BootstrapDropDown botelvDropdown;

    /**
     * Filled from string-array resources in initData. Values read from the device are used
     * directly as indexes into these arrays, so a value past an array's end, or a negative one,
     * throws and is caught by the caller.
     */
    private String[] unitType=null;
    private String[] sourceType=null;
    private String[] rateType=null;
    private String[] roomType=null;
    private String[] pointType=null;

    private CH34xUARTDriver driver;//CH34xUARTDriver 通用驱动
    /**
     * isOpen gates sendData and keeps readThread looping; it is true only from the end of a
     * successful openConnect until release. isConnect turns true once the handshake reply yields a
     * device type, and it decides which branch updateView takes.
     */
    private boolean isOpen=false;//IsOpen判断设备是否已经打开
    private boolean isConnect=false;

    /**
     * While true, each ADCL or ADCH reading immediately requests the next one. A second click
     * clears the flag, and the flag is checked when the next reply arrives, not at the click.
     */
    private boolean isRunningZeroSample=false;
    private boolean isRunningFullSample=false;

    /**
     * readThread labels incoming bytes with this task's id and times it out. handler sets it to
     * null first for every message, so a send made from inside a handler case is not refused
     * because of the reply being handled.
     */
    private Task currentTask=null;//是否任务执行中 同时只执行一条任务，保证协议准确性，在任务完成之前不再发送其它任务
    /**
     * Id of the user operation in progress, 0 when idle. Unlike currentTask it lasts across the
     * begin, request and end frames: click handlers refuse to start while it is non-zero,
     * dealMsgDataBegin and dealMsgDataEnd choose their action from it, and dealMsgDataEnd sets it
     * back to 0.
     */
    private int controlid=0;

    /**
     * Debug log appended from both the main thread and readThread; StringBuffer's methods are
     * synchronized, so two single appends from different threads do not mix their characters.
     * Shown by logOnclick.
     */
    StringBuffer stringBuffer=new StringBuffer();//用作日志保存信息

    /**
     * Replaced by the fifth byte of the handshake reply in parseDeviceType and compared with the
     * Constants VALUE_0X codes to choose visible rows, decimal scaling and input ranges.
     */
    private byte deviceType=1;//设备类型

    /**
     * Created anew by parseInitSource at the start of each init chain and filled field by field by
     * the later parseInit methods; initFinish reads it once the end echo arrives.
     */
    private InitData initData= null;

    private RelativeLayout sourceTypeLayout;
    private RelativeLayout unitTypeLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout botelvLayout;
    private RelativeLayout pointLayout;
    private RelativeLayout offsetLayout;
    private RelativeLayout lowRangeLimitLayout;
    private RelativeLayout rangeLimitLayout;
    private RelativeLayout roomLayout;
    private RelativeLayout temperatureLayout;
    private RelativeLayout zeroSamplingLayout;
    private RelativeLayout fullSamplingLayout;
    private RelativeLayout zeroLayout;
    private RelativeLayout fullLayout;
    /**
     * Built in a field initializer, which runs on the main thread, so this Handler is tied to the
     * main looper and handleMessage may update views. In each message arg1 is the task id, or -1
     * or -2; arg2 is the byte count; obj is a copy of the received bytes, a String for -1, or the
     * timed-out Task for -2.
     */
    private Handler handler = new Handler()//消息处理
    {
        @Override
        public void handleMessage(Message msg)
        {
            currentTask = null;//执行完成之后标记为空 那么读线程在下次判断的时候就知道任务已经执行完成。避免超时
            // The reply's own bytes are never used to decide its type; a reply is routed by
            // whichever task was outstanding when readThread read it.
            switch(msg.arg1)
            {
                case Constants.MSG_CONNECT://连接上下位机成功
                    // Built only for the failure toast.
                    String str=toHexString((byte[])msg.obj, msg.arg2);
                    // parseDeviceType returns true for any reply of five or more bytes and takes
                    // the fifth as the type. A shorter reply is a failed handshake and leaves
                    // isConnect false.
                    if(parseDeviceType((byte[])msg.obj, msg.arg2)){//获取到产品类型后再更新界面
                        isConnect=true;
                        updateView();

                        // controlid stays MSG_INIT_GET_SOURCE for all fourteen reads of the init
                        // chain. That is how dealMsgDataEnd later recognises the final end echo
                        // and calls initFinish.
                        controlid=Constants.MSG_INIT_GET_SOURCE;
                        sendDataBegin();//可以请求其它数据
                    }
                    else{
                       Toast.makeText(MainActivity.this, "Handshake failed,RX:"+str, Toast.LENGTH_LONG).show();
                    }
                    break;
                case Constants.MSG_DATA_BEGIN://确认开始 开始发送真是数据，可能成功，可能失败
                    dealMsgDataBegin(msg);
                    break;
                // Single-frame refresh: every field comes from one reply, then the end frame
                // closes the operation.
                case Constants.MSG_GET_ALL_DATA://获取所有数据成功
                    updateViewData((byte[])msg.obj, msg.arg2);
                    sendDataEnd();//请求完数据之后要要结束 保证可以再次请求数据
                    break;
                // The reply is shown both as a hex toast and in the field, then the end frame
                // closes the operation; on that echo dealMsgDataEnd sends a fresh begin frame for
                // the voltage request.
                case Constants.MSG_GET_ELECTRIC:
                    String strc=toHexString((byte[])msg.obj, msg.arg2);
                    Toast.makeText(MainActivity.this, "MSG_GET_ELECTRIC "+strc, Toast.LENGTH_LONG).show();
                    updateElectric((byte[])msg.obj, msg.arg2);
                    sendDataEnd();//请求完数据之后要要结束 保证可以再次请求数据
                    break;
                case Constants.MSG_GET_VOLTAGE:
                    String strv=toHexString((byte[])msg.obj, msg.arg2);
                    Toast.makeText(MainActivity.this, "MSG_GET_VOLTAGE "+strv, Toast.LENGTH_LONG).show();
                    updateVoltage((byte[])msg.obj, msg.arg2);
                    sendDataEnd();//请求完数据之后要要结束 保证可以再次请求数据
                    break;
                case Constants.MSG_DATA_END://发送数据结束(可能成功，可能失败)
                    dealMsgDataEnd(msg);
                    break;
                // For these writes the reply's content is not inspected: receiving any bytes under
                // the task id counts as done, and the end frame is sent. No case here names
                // MSG_MODIFY_ZERO_SET or MSG_MODIFY_FULL_SET, so their replies just clear
                // currentTask above and the set session stays open for the up and down buttons.
                case Constants.MSG_MODIFY_ADDRESS:
                case Constants.MSG_MODIFY_POINT:
                case Constants.MSG_MODIFY_SOURCE:
                case Constants.MSG_MODIFY_UNIT:
                case Constants.MSG_MODIFY_OFFSET:
                case Constants.MSG_MODIFY_RATE:
                case Constants.MSG_MODIFY_LOW_RANGE_LIMIT:
                case Constants.MSG_MODIFY_UP_RANGE_LIMIT:
                case Constants.MSG_MODIFY_ZOOM:
                case Constants.MSG_MODIFY_TEMPERATURE:
                case Constants.MSG_MODIFY_ZERO_SAMPLE:
                case Constants.MSG_MODIFY_FULL_SAMPLE:
                    sendDataEnd();//请求完数据之后要要结束 保证可以再次请求数据
                    break;

                // After the field is updated, zeroSampleReadTask either sends the next read or,
                // once the loop has been stopped, writes the shown value back.
                case Constants.MSG_READ_ZERO_SAMPLE:
                    parseZeroSample((byte[])msg.obj, msg.arg2);
                    zeroSampleReadTask();
                    break;

                case Constants.MSG_READ_FULL_SAMPLE:
                    parseFullSample((byte[])msg.obj, msg.arg2);
                    fullSampleReadTask();
                    break;

                // -1 carries a text message in obj rather than bytes and only shows it.
                case -1:
                    Toast.makeText(MainActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case -2://接收超时 主要是请求数据后发现没有返回
                    //这里就要注意 同名并发请求 如果同时请求2条类型一样的 那么返回的相应可能不会对应，协议没相应号码
                    dealTimeOut(msg);
                    break;

                // Init chain: each case stores one two-byte value in initData and requests the
                // next setting, in the fixed order source, unit, address, rate, point, offset,
                // lower, upper, zoom, temperature, zero sample, full sample, zero set, full set.
                // Because the task id picks the parser, moving a step means changing both the
                // parse call and the following send. When a parse fails it disconnects, and the
                // next send then stops at the isOpen check in sendData.
                case Constants.MSG_INIT_GET_SOURCE:
                    parseInitSource((byte[])msg.obj, msg.arg2);
                    sendInitGetUnit();
                    break;
                case Constants.MSG_INIT_GET_UNIT:
                    parseInitUnit((byte[])msg.obj, msg.arg2);
                    sendInitGetAddress();
                    break;
                case Constants.MSG_INIT_GET_ADDRESS:
                    parseInitAddress((byte[])msg.obj, msg.arg2);
                    sendInitGetRate();
                    break;
                case Constants.MSG_INIT_GET_RATE:
                    parseInitRate((byte[])msg.obj, msg.arg2);
                    sendInitGetPoint();
                    break;
                case Constants.MSG_INIT_GET_POINT:
                    parseInitPoint((byte[])msg.obj, msg.arg2);
                    sendInitGetOffset();
                    break;
                case Constants.MSG_INIT_GET_OFFSET:
                    parseInitOffset((byte[])msg.obj, msg.arg2);
                    sendInitGetLowRangeLimit();
                    break;
                case Constants.MSG_INIT_GET_LOW_RANGE_LIMIT:
                    parseInitLowRangeLimit((byte[])msg.obj, msg.arg2);
                    sendInitGetUpRangeLimit();
                    break;
                case Constants.MSG_INIT_GET_UP_RANGE_LIMIT:
                    parseInitUpRangeLimit((byte[])msg.obj, msg.arg2);
                    sendInitGetZoom();
                    break;
                case Constants.MSG_INIT_GET_ZOOM:
                    parseInitZoom((byte[])msg.obj, msg.arg2);
                    sendInitGetTemperature();
                    break;
                case Constants.MSG_INIT_GET_TEMPERATURE:
                    parseInitTemperature((byte[])msg.obj, msg.arg2);
                    sendInitGetZeroSample();
                    break;
                case Constants.MSG_INIT_GET_ZERO_SAMPLE:
                    parseInitZeroSample((byte[])msg.obj, msg.arg2);
                    sendInitGetFullSample();
                    break;
                case Constants.MSG_INIT_GET_FULL_SAMPLE:
                    parseInitFullSample((byte[])msg.obj, msg.arg2);
                    sendInitGetZeroSet();
                    break;
                case Constants.MSG_INIT_GET_ZERO_SET:
                    parseInitZeroSet((byte[])msg.obj, msg.arg2);
                    sendInitGetFullSet();
                    break;
                // The last read is followed by the end frame. Its echo reaches dealMsgDataEnd
                // while controlid is still MSG_INIT_GET_SOURCE, which leads to initFinish.
                case Constants.MSG_INIT_GET_FULL_SET:
                    parseInitFullSet((byte[])msg.obj, msg.arg2);
                    sendDataEnd();
                    break;
            }
        }
    };

    /**
     * Limit handed to Task.isTimeOut by readThread on each poll that returns no data.
     */
    private final int timeout=2000;

    /**
     * Order matters: initView may hand over to LoginActivity and finish, initData looks up the
     * dropdowns, and only then can updateView write to every view it uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        checkEvn();//检测硬件环境是否支持

        initView();//初始化界面
        if(isFinishing())
            return;//initView has handed over to LoginActivity

        // Must come after initView and before updateView, because updateView sets the text of the
        // dropdowns found here and would hit null fields otherwise.
        initData();//初始化数据，接口链接对象

        updateView();//更新界面状态
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * release clears isOpen, so readThread ends on its next pass, and it closes the device before
     * the activity goes.
     */
    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Runs for arg1 -2 and picks a recovery from the user operation, since the timed-out frame
     * alone does not say whether a loop, the init chain or a one-shot write was running.
     * currentTask has already been cleared by handleMessage, so any resend here is allowed.
     */
    private void dealTimeOut(Message msg) {
        switch (controlid){
            case Constants.MSG_READ_ZERO_SAMPLE:
                zeroSampleReadTask();//超时了再次触发 否则中断了
                break;
            case Constants.MSG_READ_FULL_SAMPLE:
                fullSampleReadTask();//超时了再次触发 否则中断了
                break;
            // A missing init reply leaves initData incomplete, so the connection is dropped rather
            // than showing partial values.
            case Constants.MSG_INIT_GET_SOURCE:
            case Constants.MSG_INIT_GET_UNIT:
            case Constants.MSG_INIT_GET_ADDRESS:
            case Constants.MSG_INIT_GET_RATE:
            case Constants.MSG_INIT_GET_POINT:
            case Constants.MSG_INIT_GET_OFFSET:
            case Constants.MSG_INIT_GET_LOW_RANGE_LIMIT:
            case Constants.MSG_INIT_GET_UP_RANGE_LIMIT:
            case Constants.MSG_INIT_GET_ZOOM:
            case Constants.MSG_INIT_GET_TEMPERATURE:
            case Constants.MSG_INIT_GET_ZERO_SAMPLE:
            case Constants.MSG_INIT_GET_FULL_SAMPLE:
            case Constants.MSG_INIT_GET_ZERO_SET:
            case Constants.MSG_INIT_GET_FULL_SET:
                Toast.makeText(MainActivity.this, "Initialization information failed"+controlid, Toast.LENGTH_LONG).show();
                disConnect();
                break;
            // Single operations are abandoned: obj is the Task posted by readThread, and resetting
            // controlid lets the buttons start again. No end frame is sent.
            default:
                Task task=(Task)msg.obj;
                Toast.makeText(MainActivity.this, "Task timeout without response received taskid="+task.getTaskid(), Toast.LENGTH_LONG).show();
                controlid=0;
                break;
        }
    }

    /**
     * The begin frame counts as accepted only when the reply, rendered by toHexString, equals
     * SEND_DATA__BEGIN byte for byte; a reply split across two 200 ms reads would not match. On
     * success the real request for controlid is sent. Otherwise the operation is dropped by
     * resetting controlid, and no end frame is sent.
     */
    private void dealMsgDataBegin(Message msg) {
        String str=toHexString((byte[])msg.obj, msg.arg2);
        String retstr=toHexString(Constants.SEND_DATA__BEGIN, Constants.SEND_DATA__BEGIN.length);

        if(str.equals(retstr)){
            switch (controlid){
                case Constants.MSG_GET_ALL_DATA:
                    sendGetAllDataMsg();
                    break;
                case Constants.MSG_MODIFY_UNIT:
                    modifyUnit();
                    break;
                case Constants.MSG_MODIFY_ADDRESS:
                    modifyAddress();
                    break;
                case Constants.MSG_MODIFY_RATE:
                    modifyRate();
                    break;
                case Constants.MSG_MODIFY_POINT:
                    modifyPoint();
                    break;
                case Constants.MSG_MODIFY_OFFSET:
                    modifyOffset();
                    break;
                case Constants.MSG_MODIFY_SOURCE:
                    modifySource();
                    break;
                case Constants.MSG_MODIFY_LOW_RANGE_LIMIT:
                    modifyLowRangeLimitSet();
                    break;
                case Constants.MSG_MODIFY_UP_RANGE_LIMIT:
                    modifyRangeLimitSet();
                    break;
                case Constants.MSG_MODIFY_ZOOM:
                    modifyZoomSet();
                    break;
                case Constants.MSG_MODIFY_TEMPERATURE:
                    modifyTemperatureSet();
                    break;
                // The label switches to "Modify" before the first read. zeroSamplingOnClick
                // compares the label with "Read", so the next click stops the loop instead of
                // starting another.
                case Constants.MSG_READ_ZERO_SAMPLE:
                    zeroSamplingButton.setText("Modify");
                    zeroSampleRead();
                    break;
                case Constants.MSG_MODIFY_ZERO_SAMPLE:
                    zeroSampleSet();
                    break;
                case Constants.MSG_READ_FULL_SAMPLE:
                    fullSamplingButton.setText("Modify");
                    fullSampleRead();
                    break;
                case Constants.MSG_MODIFY_FULL_SAMPLE:
                    fullSampleSet();
                    break;
                // An empty label makes zeroSetOnClick, which looks for "Set", send the end frame
                // next time instead of opening a new session. Until then the up and down buttons
                // may call zeroSet directly.
                case Constants.MSG_MODIFY_ZERO_SET:
                    zeroSetButton.setText("");
                    zeroSet();
                    break;
                case Constants.MSG_MODIFY_FULL_SET:
                    fullSetButton.setText("");
                    fullSet();
                    break;
                     /*初始化模块*/
                case Constants.MSG_INIT_GET_SOURCE:
                    sendInitGetSource();
                    break;


            }
        }
        else{
            Toast.makeText(MainActivity.this, "Confirmation failed，RX:"+str, Toast.LENGTH_LONG).show();
            controlid=0;
        }
    }

    /**
     * Mirrors dealMsgDataBegin: the reply must equal SEND_DATA_END exactly. On a match it reports
     * the finished operation and restores button labels. controlid goes back to 0 whether or not
     * the echo matched, so the user can retry.
     */
    private void dealMsgDataEnd(Message msg) {
        stringBuffer.append("dealMsgDataEnd controlid="+controlid);
        stringBuffer.append("\r\n");

        String str=toHexString((byte[])msg.obj, msg.arg2);
        String retstr=toHexString(Constants.SEND_DATA_END, Constants.SEND_DATA_END.length);

        if(str.equals(retstr)){
            textViewClearFocus();//让所有输入框不再获取焦点，关闭软键盘
            switch (controlid){
                // Electric is followed by voltage: controlid changes and a new begin frame is sent
                // right away, which is possible because handleMessage already cleared currentTask.
                case Constants.MSG_GET_ELECTRIC:
                    controlid=Constants.MSG_GET_VOLTAGE;
                    sendDataBegin();
                    break;
                case Constants.MSG_GET_VOLTAGE:
                    Toast.makeText(MainActivity.this, "Initialization successful，End", Toast.LENGTH_LONG).show();
                    break;
                case Constants.MSG_MODIFY_UNIT:
                    Toast.makeText(MainActivity.this, "Unit successfully set", Toast.LENGTH_LONG).show();
                    break;
                case Constants.MSG_MODIFY_ADDRESS:
                    Toast.makeText(MainActivity.this, "ID successfully set", Toast.LENGTH_LONG).show();
                    break;
                case Constants.MSG_MODIFY_RATE:
                    Toast.makeText(MainActivity.this, "Baud successfully set", Toast.LENGTH_LONG).show();
                    break;
                case Constants.MSG_MODIFY_POINT:
                    Toast.makeText(MainActivity.this, "Point successfully set", Toast.LENGTH_LONG).show();
                    break;
                case Constants.MSG_MODIFY_OFFSET:
                    Toast.makeText(MainActivity.this, "Offset successfully set", Toast.LENGTH_LONG).show();
                    break;
                case Constants.MSG_MODIFY_SOURCE:
                    Toast.makeText(MainActivity.this, "Signal successfully set", Toast.LENGTH_LONG).show();
                    break;
                case Constants.MSG_MODIFY_LOW_RANGE_LIMIT:
                    Toast.makeText(MainActivity.this, "Lower successfully set", Toast.LENGTH_LONG).show();
                    break;
                case Constants.MSG_MODIFY_UP_RANGE_LIMIT:
                    Toast.makeText(MainActivity.this, "Upper successfully set", Toast.LENGTH_LONG).show();
                    break;
                case Constants.MSG_MODIFY_ZOOM:
                    Toast.makeText(MainActivity.this, "Gain successfully set", Toast.LENGTH_LONG).show();

                    break;
                case Constants.MSG_MODIFY_TEMPERATURE:
                    Toast.makeText(MainActivity.this, "Temp.Co successfully set", Toast.LENGTH_LONG).show();
                    break;
                case Constants.MSG_READ_ZERO_SAMPLE:
                    Toast.makeText(MainActivity.this, "ADCL successfully Read", Toast.LENGTH_LONG).show();
                    zeroSamplingButton.setText("Modify");
                    break;
                // The sampling loop ended with a write, so the label returns to "Read" and the
                // next click starts a fresh loop.
                case Constants.MSG_MODIFY_ZERO_SAMPLE:
                    Toast.makeText(MainActivity.this, "ADCL successfully set", Toast.LENGTH_LONG).show();
                    zeroSamplingButton.setText("Read");
                    break;
                case Constants.MSG_READ_FULL_SAMPLE:
                    Toast.makeText(MainActivity.this, "ADCH successfully Read", Toast.LENGTH_LONG).show();
                    fullSamplingButton.setText("Modify");
                    break;
                case Constants.MSG_MODIFY_FULL_SAMPLE:
                    Toast.makeText(MainActivity.this, "ADCH successfully set", Toast.LENGTH_LONG).show();
                    fullSamplingButton.setText("Read");
                    break;
                // Zero-set session closed; the label returns to "Set" so that a click opens a new
                // session.
                case Constants.MSG_MODIFY_ZERO_SET:
                    Toast.makeText(MainActivity.this, "OUTL successfully set", Toast.LENGTH_LONG).show();
                    zeroSetButton.setText("Set");
                    break;
                case Constants.MSG_MODIFY_FULL_SET:
                    Toast.makeText(MainActivity.this, "OUTH successfully set", Toast.LENGTH_LONG).show();
                    fullSetButton.setText("Set");
                    break;
                // Final end echo of the init chain: fill the form from initData.
                case Constants.MSG_INIT_GET_SOURCE:
                    initFinish();
                    break;
            }
        }
        else{
            Toast.makeText(MainActivity.this, "Message confirmation failed，RX:"+str+"      "+controlid, Toast.LENGTH_LONG).show();
        }
        controlid=0;
    }

    /**
     * Called after each matching end echo so that no edit field keeps focus once an operation
     * finishes.
     */
    private void textViewClearFocus() {
        stringBuffer.append("textViewClearFocus ");
        stringBuffer.append("\r\n");
        addressText.clearFocus();
        offsetText.clearFocus();
        rangeLimitText.clearFocus();
        lowRangeLimitText.clearFocus();
        temperatureText.clearFocus();
        zeroSamplingText.clearFocus();
        fullSamplingText.clearFocus();
        zeroText.clearFocus();
        fullText.clearFocus();
        analogCurrentText.clearFocus();
        analogVoltageText.clearFocus();
    }

    /**
     * The flags go first so readThread leaves its loop on its next pass. currentTask is cleared so
     * that a later connection's first send is not refused.
     */
    private void release() {
        isOpen = false;
        isConnect=false;
        currentTask=null;
        getCH34xUARTDriver().CloseDevice();
    }
    /**
     * Two branches. When connected, it enables the controls and shows the rows for deviceType and
     * MyApp.MODEL. When disconnected, it disables the controls, empties every field and restores
     * the labels that the click handlers test.
     */
    private void updateView() {
        if(isConnect){
            connectButton.setText("Disconnect Device");
            souceTypeButton.setEnabled(true);
            unitTypeButton.setEnabled(true);
            rateButton.setEnabled(true);
            addressButton.setEnabled(true);
            pointButton.setEnabled(true);
            offsetButton.setEnabled(true);
            rangeLimitButton.setEnabled(true);
            lowRangeLimitButton.setEnabled(true);
            roomButton.setEnabled(true);
            temperatureButton.setEnabled(true);
            zeroSamplingButton.setEnabled(true);
            fullSamplingButton.setEnabled(true);
            zeroDownButton.setEnabled(true);
            zeroUpButton.setEnabled(true);
            fullDownButton.setEnabled(true);
            fullUpButton.setEnabled(true);
            zeroSetButton.setEnabled(true);
            fullSetButton.setEnabled(true);

            statusImage.setBackgroundResource(R.drawable.point_green);
            statusText.setText("Device is online");

            // Every row is hidden first and then only the rows for the current type are shown, so
            // rows from an earlier device type do not linger.
            sourceTypeLayout.setVisibility(View.GONE);
            unitTypeLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            botelvLayout.setVisibility(View.GONE);
            pointLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.GONE);
            lowRangeLimitLayout.setVisibility(View.GONE);
            rangeLimitLayout.setVisibility(View.GONE);
            roomLayout.setVisibility(View.GONE);
            temperatureLayout.setVisibility(View.GONE);
            zeroSamplingLayout.setVisibility(View.GONE);
            fullSamplingLayout.setVisibility(View.GONE);
            zeroLayout.setVisibility(View.GONE);
            fullLayout.setVisibility(View.GONE);

            // Rows depend on both the device type and MyApp.MODEL. A type not listed, or a MODEL
            // other than 0 or 1 within a type, leaves every row hidden, and VALUE_0XB1 shows rows
            // only in MODEL 1. Most branches also rewrite the description texts.
            switch (deviceType){
                case Constants.VALUE_0XB1:
                    if(MyApp.MODEL ==1){
                        pointDescText.setText("");
                        rangeLimitDescText.setText("");
                        roomDescText.setText("Gain is used for ADC");
                        samplingDescText.setText("This parameter is only used for float level");

                        roomLayout.setVisibility(View.VISIBLE);
                        zeroSamplingLayout.setVisibility(View.VISIBLE);
                        fullSamplingLayout.setVisibility(View.VISIBLE);
                        zeroLayout.setVisibility(View.VISIBLE);
                        fullLayout.setVisibility(View.VISIBLE);

                    }
                    break;
                case Constants.VALUE_0XB2://信号
                    if(MyApp.MODEL ==0){
                        addressLayout.setVisibility(View.VISIBLE);
                        botelvLayout.setVisibility(View.VISIBLE);
                    }
                    else if(MyApp.MODEL ==1){
                        pointDescText.setText("This parameter is only used for float level");
                        rangeLimitDescText.setText("This parameter is only used for Sensor Range");
                        roomDescText.setText("Gain is used for ADC");
                        samplingDescText.setText("This parameter is only used for float level");

                        addressLayout.setVisibility(View.VISIBLE);
                        botelvLayout.setVisibility(View.VISIBLE);
                        pointLayout.setVisibility(View.VISIBLE);
                        unitTypeLayout.setVisibility(View.VISIBLE);

                        lowRangeLimitLayout.setVisibility(View.VISIBLE);
                        rangeLimitLayout.setVisibility(View.VISIBLE);
                        roomLayout.setVisibility(View.VISIBLE);
                        zeroSamplingLayout.setVisibility(View.VISIBLE);
                        fullSamplingLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case Constants.VALUE_0XF1:
                    if(MyApp.MODEL ==0) {
                        pointDescText.setText("");
                        rangeLimitDescText.setText("Lower、Upper is Used for temperature transmitters");
                        roomDescText.setText("");
                        samplingDescText.setText("");

                        sourceTypeLayout.setVisibility(View.VISIBLE);
                        lowRangeLimitLayout.setVisibility(View.VISIBLE);
                        rangeLimitLayout.setVisibility(View.VISIBLE);
                        offsetLayout.setVisibility(View.VISIBLE);
                    }
                    else if(MyApp.MODEL ==1){
                        pointDescText.setText("");
                        rangeLimitDescText.setText("Lower、Upper is Used for temperature transmitters");
                        roomDescText.setText("This parameter is only used for float level");
                        samplingDescText.setText("");

                        sourceTypeLayout.setVisibility(View.VISIBLE);
                        roomLayout.setVisibility(View.VISIBLE);
                        lowRangeLimitLayout.setVisibility(View.VISIBLE);
                        rangeLimitLayout.setVisibility(View.VISIBLE);
                        temperatureLayout.setVisibility(View.VISIBLE);
                        offsetLayout.setVisibility(View.VISIBLE);

                        zeroSamplingLayout.setVisibility(View.VISIBLE);
                        fullSamplingLayout.setVisibility(View.VISIBLE);
                        zeroLayout.setVisibility(View.VISIBLE);
                        fullLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case Constants.VALUE_0XF2:
                    if(MyApp.MODEL ==0) {
                        pointDescText.setText("");
                        rangeLimitDescText.setText("");
                        roomDescText.setText("");
                        samplingDescText.setText("");
                        sourceTypeLayout.setVisibility(View.VISIBLE);
                        unitTypeLayout.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.VISIBLE);
                        botelvLayout.setVisibility(View.VISIBLE);
                    }
                    else if(MyApp.MODEL ==1){
                        pointDescText.setText("This parameter is only used for float level");
                        rangeLimitDescText.setText("This parameter is only used for float level");
                        roomDescText.setText("This parameter is only used for float level");
                        samplingDescText.setText("");

                        sourceTypeLayout.setVisibility(View.VISIBLE);
                        unitTypeLayout.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.VISIBLE);
                        botelvLayout.setVisibility(View.VISIBLE);

                        pointLayout.setVisibility(View.VISIBLE);
                        offsetLayout.setVisibility(View.VISIBLE);
                        lowRangeLimitLayout.setVisibility(View.VISIBLE);
                        rangeLimitLayout.setVisibility(View.VISIBLE);
                        roomLayout.setVisibility(View.VISIBLE);
                        temperatureLayout.setVisibility(View.VISIBLE);
                        zeroSamplingLayout.setVisibility(View.VISIBLE);
                        fullSamplingLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
        else{
            connectButton.setText("Connect Device");
            souceTypeButton.setEnabled(false);
            unitTypeButton.setEnabled(false);
            rateButton.setEnabled(false);
            addressButton.setEnabled(false);
            pointButton.setEnabled(false);
            offsetButton.setEnabled(false);
            rangeLimitButton.setEnabled(false);
            lowRangeLimitButton.setEnabled(false);
            roomButton.setEnabled(false);
            temperatureButton.setEnabled(false);
            zeroSamplingButton.setEnabled(false);
            fullSamplingButton.setEnabled(false);
            zeroDownButton.setEnabled(false);
            zeroUpButton.setEnabled(false);
            fullDownButton.setEnabled(false);
            fullUpButton.setEnabled(false);
            zeroSetButton.setEnabled(false);
            fullSetButton.setEnabled(false);

            statusImage.setBackgroundResource(R.drawable.point_red);
            statusText.setText("Device is offline");

            sourceDropdown.setText("");
            unitTypeDropdown.setText("");
            addressText.setText("");
            botelvDropdown.setText("");
            pointTypeDropdown.setText("");
            offsetText.setText("");
            rangeLimitText.setText("");
            lowRangeLimitText.setText("");
            roomTypeDropdown.setText("");
            temperatureText.setText("");
            zeroSamplingText.setText("");
            fullSamplingText.setText("");
            zeroText.setText("");
            fullText.setText("");
            offsetUnitText.setText("");
            rangeLimitUnitText.setText("");
            temperatureUnitText.setText("");
            lowRangeLimitUnitText.setText("");
            analogCurrentText.setText("");
            analogVoltageText.setText("");


            // These labels are the state that zeroSetOnClick, fullSetOnClick, zeroSamplingOnClick
            // and fullSamplingOnClick compare against, so a new connection starts with sessions
            // and loops closed.
            zeroSetButton.setText("Set");
            fullSetButton.setText("Set");

            zeroSamplingButton.setText("Read");
            fullSamplingButton.setText("Read");

            sourceTypeLayout.setVisibility(View.GONE);
            unitTypeLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            botelvLayout.setVisibility(View.GONE);
            pointLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.GONE);
            lowRangeLimitLayout.setVisibility(View.GONE);
            rangeLimitLayout.setVisibility(View.GONE);
            roomLayout.setVisibility(View.GONE);
            temperatureLayout.setVisibility(View.GONE);
            zeroSamplingLayout.setVisibility(View.GONE);
            fullSamplingLayout.setVisibility(View.GONE);
            zeroLayout.setVisibility(View.GONE);
            fullLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Parses a full settings reply: three leading bytes are skipped, then fourteen big-endian
     * 16-bit fields follow in the same order as the init chain. The reply needs at least 31 bytes
     * (3 + 14 × 2); a shorter one throws BufferUnderflowException before any field changes and
     * ends in a toast.
     */
    private void updateViewData(byte[] arg, int length) {
        try {
            ByteBuffer buff = ByteBuffer.wrap(arg, 0, length);
            short ret1 = (short) buff.get();
            short ret2 = (short) buff.get();
            short ret3 = (short) buff.get();
            // Two bytes combine as high × 256 + low, each masked to 0..255 first. 0x01 0x2C gives
            // 300, while 0xFF 0x38 gives 65336, which the short cast turns into -200.
            short source = (short) (buff.get() & 0xFF);
            source = (short) (source * 256 + (short) (buff.get() & 0xFF));
            short unit = (short) (buff.get() & 0xFF);
            unit = (short) (unit * 256 + (short) (buff.get() & 0xFF));
            short address = (short) (buff.get() & 0xFF);
            address = (short) (address * 256 + (short) (buff.get() & 0xFF));
            short rate = (short) (buff.get() & 0xFF);
            rate = (short) (rate * 256 + (short) (buff.get() & 0xFF));
            short point = (short) (buff.get() & 0xFF);
            point = (short) (point * 256 + (short) (buff.get() & 0xFF));
            short offset = (short) (buff.get() & 0xFF);
            offset = (short) (offset * 256 + (short) (buff.get() & 0xFF));
            short lowerRangeLimit = (short) (buff.get() & 0xFF);
            lowerRangeLimit = (short) (lowerRangeLimit * 256 + (short) (buff.get() & 0xFF));
            short upRangeLimit = (short) (buff.get() & 0xFF);
            upRangeLimit = (short) (upRangeLimit * 256 + (short) (buff.get() & 0xFF));
            short zoom = (short) (buff.get() & 0xFF);
            zoom = (short) (zoom * 256 + (short) (buff.get() & 0xFF));
            short temperature = (short) (buff.get() & 0xFF);
            temperature = (short) (temperature * 256 + (short) (buff.get() & 0xFF));
            short zeroSampling = (short) (buff.get() & 0xFF);
            zeroSampling = (short) (zeroSampling * 256 + (short) (buff.get() & 0xFF));
            short fullSampling = (short) (buff.get() & 0xFF);
            fullSampling = (short) (fullSampling * 256 + (short) (buff.get() & 0xFF));
            short zeroOutput = (short) (buff.get() & 0xFF);
            zeroOutput = (short) (zeroOutput * 256 + (short) (buff.get() & 0xFF));
            short fullOutput = (short) (buff.get() & 0xFF);
            fullOutput = (short) (fullOutput * 256 + (short) (buff.get() & 0xFF));

            // Offset and temperature are scaled by the decimal setting unless the type is
            // VALUE_0XF1 or VALUE_0XF2, which use one decimal; a point value outside 0..3 keeps
            // the default 10. For example, offset 125 with point 2 shows 1.25, and -200 with point
            // 1 shows -20.0.
            int temp=10;
            if(deviceType==Constants.VALUE_0XF1 || deviceType==Constants.VALUE_0XF2){
                temp=10;//固定为1位小数
            } else if(point==0)
                temp = 1;//无小数点
            else if(point==1)
                temp = 10;//保留1位小数
            else if(point==2)
                temp = 100;//保留2位小数
            else if(point==3)
                temp = 1000;//保留3位小数

            float offset2=(float)offset/(temp);
            float temperature2=(float)temperature/(temp);

            // Range limits are shown unscaled, so 500 appears as "500.0".
            temp = 1;//上下限不做小数换算

            float lowerRangeLimit2=(float)lowerRangeLimit/(temp);
            float upRangeLimit2=(float)upRangeLimit/(temp);

            // Keeping the indexes means a later write sends the device's current choice unless the
            // user picks another entry.
            sourceIndex=source;
            unitIndex=unit;
            rateIndex=rate;
            roomIndex=zoom;
            pointIndex=point;

            // Each stored value indexes a string array. A value out of range throws here, after
            // the fields before it have been set, and only a toast follows.
            sourceDropdown.setText(sourceType[source]);
            unitTypeDropdown.setText(unitType[unit]);
            addressText.setText(""+address);
            botelvDropdown.setText(rateType[rate]);
            pointTypeDropdown.setText(pointType[point]);
            offsetText.setText(""+offset2);
            rangeLimitText.setText(""+upRangeLimit2);
            lowRangeLimitText.setText(""+lowerRangeLimit2);
            roomTypeDropdown.setText(roomType[zoom]);
            temperatureText.setText(""+temperature2);
            zeroSamplingText.setText(""+zeroSampling);
            fullSamplingText.setText(""+fullSampling);
            zeroText.setText(""+zeroOutput);
            fullText.setText(""+fullOutput);

            // The four unit labels all show the text for the current unit index.
            offsetUnitText.setText(unitType[unit]);
            rangeLimitUnitText.setText(unitType[unit]);
            temperatureUnitText.setText(unitType[unit]);
            lowRangeLimitUnitText.setText(unitType[unit]);
        }catch (Exception e){
            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called after every ADCH reply. While the loop runs it sends the next read at once, so
     * readings repeat as fast as replies return. Once stopped, controlid becomes
     * MSG_MODIFY_FULL_SAMPLE so the end echo reports a set, and fullSampleSet writes back the
     * value now shown.
     */
    private void fullSampleReadTask() {
        if(isRunningFullSample){//判断是读还是停止
            fullSampleRead();//循环读取
        }
        else{
            controlid=Constants.MSG_MODIFY_FULL_SAMPLE;
            fullSampleSet();//这里是停止
        }
    }

    /**
     * ADCL counterpart of fullSampleReadTask. After a stop, the last shown reading is written to
     * the device and the usual end frame follows.
     */
    private void zeroSampleReadTask() {
        if(isRunningZeroSample){//判断是读还是停止
            zeroSampleRead();//循环读取
        }
        else{
            controlid=Constants.MSG_MODIFY_ZERO_SAMPLE;
            zeroSampleSet();//这里是停止
        }
    }



    /**
     * Skips four bytes and takes the fifth as deviceType. It returns false only when the reply is
     * too short, after a toast.
     */
    private boolean parseDeviceType(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  ret4=(short)buff.get();
            deviceType=(byte)buff.get();
            stringBuffer.append("current type="+deviceType+"  -15");
            return true;
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Reads the value at bytes 3 and 4 into the field. Because of the short cast, readings above
     * 32767 show as negative; for example, 0x80 0x00 shows -32768.
     */
    private void parseZeroSample(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  ret4=(short)(buff.get()&0xFF);
            ret4=(short)(ret4*256+(short)(buff.get()&0xFF));
            zeroSamplingText.setText(""+ret4);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * ADCH counterpart of parseZeroSample, with the same layout.
     */
    private void parseFullSample(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  ret4=(short)(buff.get()&0xFF);
            ret4=(short)(ret4*256+(short)(buff.get()&0xFF));
            fullSamplingText.setText(""+ret4);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The 16-bit value is formed in int arithmetic and divided by 1000 before the short cast, so
     * the field shows whole thousands with the remainder dropped: 0x30 0x39 (12345) shows 12.
     */
    private void updateElectric(byte[] arg, int length) {
        try {
            ByteBuffer buff = ByteBuffer.wrap(arg, 0, length);
            short ret1 = (short) buff.get();
            short ret2 = (short) buff.get();
            short ret3 = (short) buff.get();
            short ret4 = (short) (((short) (buff.get() & 0xFF) * 256 + (short) (buff.get() & 0xFF)) / 1000);
            analogCurrentText.setText(ret4 + "");
        }catch (Exception e){
            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same layout and division as updateElectric, written to the voltage field.
     */
    private void updateVoltage(byte[] arg, int length) {
        try {
            ByteBuffer buff = ByteBuffer.wrap(arg, 0, length);
            short ret1 = (short) buff.get();
            short ret2 = (short) buff.get();
            short ret3 = (short) buff.get();
            short ret4 = (short) (((short) (buff.get() & 0xFF) * 256 + (short) (buff.get() & 0xFF)) / 1000);
            analogVoltageText.setText(ret4 + "");
        }catch (Exception e){
            Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * First step of the init chain. The fresh InitData discards values from any earlier chain, and
     * every later parseInit method depends on it existing. Like each parseInit method, it reads
     * bytes 3 and 4 big-endian and disconnects on a short reply.
     */
    private void parseInitSource(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();

            short  source=(short)(buff.get()&0xFF);
            source=(short)(source*256+(short)(buff.get()&0xFF));

            initData=new InitData();
            initData.setSource(source);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "Source Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }
    /**
     * Stores the unit index in the InitData that parseInitSource created one step earlier.
     */
    private void parseInitUnit(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  unit=(short)(buff.get()&0xFF);
            unit=(short)(unit*256+(short)(buff.get()&0xFF));
            initData.setUnit(unit);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "Unit Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }
    private void parseInitAddress(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  address=(short)(buff.get()&0xFF);
            address=(short)(address*256+(short)(buff.get()&0xFF));

            initData.setAddress(address);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "ID Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }

    private void parseInitRate(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  rate=(short)(buff.get()&0xFF);
            rate=(short)(rate*256+(short)(buff.get()&0xFF));

            initData.setRate(rate);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "Baud Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }
    private void parseInitPoint(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  point=(short)(buff.get()&0xFF);
            point=(short)(point*256+(short)(buff.get()&0xFF));

            initData.setPoint(point);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "Point Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }
    private void parseInitOffset(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  offset=(short)(buff.get()&0xFF);
            offset=(short)(offset*256+(short)(buff.get()&0xFF));
            initData.setOffset(offset);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "Offset Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }

    /**
     * The lower limit is stored raw; the form shows it without decimal scaling.
     */
    private void parseInitLowRangeLimit(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  lowerRangeLimit=(short)(buff.get()&0xFF);
            lowerRangeLimit=(short)(lowerRangeLimit*256+(short)(buff.get()&0xFF));

            initData.setLowerRangeLimit(lowerRangeLimit);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "Lower Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }

    private void parseInitUpRangeLimit(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  upRangeLimit=(short)(buff.get()&0xFF);
            upRangeLimit=(short)(upRangeLimit*256+(short)(buff.get()&0xFF));

            initData.setUpRangeLimit(upRangeLimit);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "Upper Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }
    private void parseInitZoom(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  zoom=(short)(buff.get()&0xFF);
            zoom=(short)(zoom*256+(short)(buff.get()&0xFF));

            initData.setZoom(zoom);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "Zoom Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }
    /**
     * Stored raw; initFinish applies the decimal scale when showing it.
     */
    private void parseInitTemperature(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  temperature=(short)(buff.get()&0xFF);
            temperature=(short)(temperature*256+(short)(buff.get()&0xFF));

            initData.setTemperature(temperature);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "Temp.Co Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }
    private void parseInitZeroSample(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  zeroSampling=(short)(buff.get()&0xFF);
            zeroSampling=(short)(zeroSampling*256+(short)(buff.get()&0xFF));

            initData.setZeroSampling(zeroSampling);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "ADCL Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }
    private void parseInitFullSample(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  fullSampling=(short)(buff.get()&0xFF);
            fullSampling=(short)(fullSampling*256+(short)(buff.get()&0xFF));

            initData.setFullSampling(fullSampling);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "ADCH Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }

    private void parseInitZeroSet(byte[] arg, int length) {
        try {
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  zeroOutput=(short)(buff.get()&0xFF);
            zeroOutput=(short)(zeroOutput*256+(short)(buff.get()&0xFF));

            initData.setZeroOutput(zeroOutput);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "OUTL Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }
    /**
     * Last step of the chain; the handler follows it with the end frame.
     */
    private void parseInitFullSet(byte[] arg, int length) {
        try {
            stringBuffer.append("parseInitFullSet");
            stringBuffer.append("\r\n");
            ByteBuffer buff=ByteBuffer.wrap(arg, 0, length);
            short  ret1 =(short)buff.get();
            short  ret2=(short)buff.get();
            short  ret3=(short)buff.get();
            short  fullOutput=(short)(buff.get()&0xFF);
            fullOutput=(short)(fullOutput*256+(short)(buff.get()&0xFF));

            initData.setFullOutput(fullOutput);
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "OUTH Initialization failed", Toast.LENGTH_LONG).show();
            disConnect();
        }
    }

    /**
     * Copies initData into the form once the init chain's end echo arrives. It uses the same
     * scaling as updateViewData and sets the index fields so that later writes send the device's
     * choices. Any failure, such as a value outside a string array, disconnects.
     */
    private void initFinish() {
        stringBuffer.append("run in initFinish");
        stringBuffer.append("\r\n");
        stringBuffer.append(initData.toString());
        stringBuffer.append("\r\n");
        try {
            short  source=initData.getSource();
            short  unit=initData.getUnit();
            short  address=initData.getAddress();
            short  rate=initData.getRate();
            short  point=initData.getPoint();
            short  offset=initData.getOffset();
            short  lowerRangeLimit=initData.getLowerRangeLimit();
            short  upRangeLimit=initData.getUpRangeLimit();
            short  zoom=initData.getZoom();
            short  temperature=initData.getTemperature();
            short  zeroSampling=initData.getZeroSampling();
            short  fullSampling=initData.getFullSampling();
            short  zeroOutput=initData.getZeroOutput();
            short  fullOutput=initData.getFullOutput();


            // Same rule as updateViewData: VALUE_0XF1 and VALUE_0XF2 use one decimal, other types
            // use 1, 10, 100 or 1000 for point 0 to 3. Temperature 253 with point 1 shows 25.3.
            int temp=10;
            if(deviceType==Constants.VALUE_0XF1 || deviceType==Constants.VALUE_0XF2){
                temp=10;//固定为1位小数
            } else if(point==0)
                temp = 1;//无小数点
            else if(point==1)
                temp = 10;//保留1位小数
            else if(point==2)
                temp = 100;//保留2位小数
            else if(point==3)
                temp = 1000;//保留3位小数

            float offset2=(float)offset/(temp);
            float temperature2=(float)temperature/(temp);

            sourceIndex=source;
            unitIndex=unit;
            rateIndex=rate;
            roomIndex=zoom;
            pointIndex=point;

            sourceDropdown.setText(sourceType[source]);
            unitTypeDropdown.setText(unitType[unit]);
            addressText.setText(""+address);
            botelvDropdown.setText(rateType[rate]);
            pointTypeDropdown.setText(pointType[point]);
            offsetText.setText(""+offset2);
            // The limits are shown as raw integers here, such as "500", while updateViewData shows
            // "500.0".
            rangeLimitText.setText(""+upRangeLimit);
            lowRangeLimitText.setText(""+lowerRangeLimit);
            roomTypeDropdown.setText(roomType[zoom]);
            temperatureText.setText(""+temperature2);
            zeroSamplingText.setText(""+zeroSampling);
            fullSamplingText.setText(""+fullSampling);
            zeroText.setText(""+zeroOutput);
            fullText.setText(""+fullOutput);

            offsetUnitText.setText(unitType[unit]);
            rangeLimitUnitText.setText(unitType[unit]);
            temperatureUnitText.setText(unitType[unit]);
            lowRangeLimitUnitText.setText(unitType[unit]);
            stringBuffer.append("init finish set view finish");
            stringBuffer.append("\r\n");
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "Initfinish Initialization failed "+e.toString(), Toast.LENGTH_LONG).show();
            stringBuffer.append("init finish fail "+e.getMessage());
            stringBuffer.append("\r\n");
            disConnect();
        }
    }

    /**
     * 检测硬件支持
     */
    private void checkEvn()
    {
        //测试手机是否支持USB HOST
        if (!getCH34xUARTDriver().UsbFeatureSupported())//判断系统是否支持USB HOST
        {
            // Without USB host support the adapter cannot be opened. A dialog that a touch outside
            // cannot dismiss is shown instead, and its positive button ends the process.
            Dialog dialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle("")
                    .setMessage("This phone does not support USB HOST, Please replace your phone")
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            System.exit(0);
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        // Keeps the screen on while this activity is shown, whether or not host mode is supported.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Creates the driver on first use; synchronized because both the main thread and readThread
     * call it.
     */
    private synchronized  CH34xUARTDriver getCH34xUARTDriver(){
        if (driver == null){
            driver = new CH34xUARTDriver(
                    (UsbManager) getSystemService(Context.USB_SERVICE), this,
                    ACTION_USB_PERMISSION);
        }
        return driver;
    }

    /**
     * Loads the five string arrays, wires the dropdowns and resets the link flags. The listeners
     * only record the chosen index or baud rate; nothing is sent until the matching button is
     * clicked.
     */
    private void initData() {
        sourceType=getResources().getStringArray(R.array.data_source_type);
        unitType=getResources().getStringArray(R.array.data_source_unit);
        rateType=getResources().getStringArray(R.array.data_source_rate);
        roomType=getResources().getStringArray(R.array.data_source_room);
        pointType=getResources().getStringArray(R.array.data_source_point);

        sourceDropdown = (BootstrapDropDown) findViewById(R.id.sourceTypeDropdown);
        sourceDropdown.setOnDropDownItemClickListener(new BootstrapDropDown.OnDropDownItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View v, int id) {
                sourceDropdown.setText(sourceType[id]);
                sourceIndex=id;
            }
        });

        unitTypeDropdown = (BootstrapDropDown) findViewById(R.id.unitTypeDropdown);
        unitTypeDropdown.setOnDropDownItemClickListener(new BootstrapDropDown.OnDropDownItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View v, int id) {
                unitTypeDropdown.setText(unitType[id]);
                unitIndex=id;
            }
        });

        rateTypeDropdown = (BootstrapDropDown) findViewById(R.id.rateTypeDropdown);
        // The default host baud is entry 3, and baudRate is set from the same entry below so that
        // the label and the speed agree.
        rateTypeDropdown.setText(rateType[3]);
        rateTypeDropdown.setOnDropDownItemClickListener(new BootstrapDropDown.OnDropDownItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View v, int id) {
                rateTypeDropdown.setText(rateType[id]);

                // Because of Integer.parseInt, every rateType entry must be plain digits; any
                // other text throws in this listener.
                baudRate=Integer.parseInt(rateType[id]);

            }
        });

        roomTypeDropdown = (BootstrapDropDown) findViewById(R.id.roomTypeDropdown);
        roomTypeDropdown.setOnDropDownItemClickListener(new BootstrapDropDown.OnDropDownItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View v, int id) {
                roomTypeDropdown.setText(roomType[id]);
                roomIndex=id;
            }
        });

        // Chooses the rate setting to write to the device. It shares the rateType list but stores
        // an index in rateIndex.
        botelvDropdown = (BootstrapDropDown) findViewById(R.id.botelvDropdown);
        botelvDropdown.setOnDropDownItemClickListener(new BootstrapDropDown.OnDropDownItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View v, int id) {
                botelvDropdown.setText(rateType[id]);
                rateIndex=id;
            }
        });

        pointTypeDropdown= (BootstrapDropDown) findViewById(R.id.pointTypeDropdown);
        pointTypeDropdown.setOnDropDownItemClickListener(new BootstrapDropDown.OnDropDownItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View v, int id) {
                pointTypeDropdown.setText(pointType[id]);
                pointIndex=id;
            }
        });

        // Matches the default label set above. Clearing currentTask and both link flags makes a
        // fresh screen start idle.
        baudRate=Integer.parseInt(rateType[3]);
        currentTask=null;
        isOpen=false;
        isConnect=false;
    }

    /**
     * Binds every view used later. MyApp.MODEL selects the user or factory label; any other value
     * opens LoginActivity and finishes this activity before the rest is bound.
     */
    private void initView() {
        factoryLayout=(LinearLayout)findViewById(R.id.factoryLayout);
        typeText=(TextView)findViewById(R.id.typeText);
        if(MyApp.MODEL ==0){
            typeText.setText("User Version");
        }
        else if(MyApp.MODEL ==1){
            typeText.setText("Factory Version");
        }
        else{
            Intent intent=new Intent(MainActivity.this,LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        addressText=(BootstrapEditText)findViewById(R.id.addressText);
        offsetText=(BootstrapEditText)findViewById(R.id.offsetText);
        rangeLimitText=(BootstrapEditText)findViewById(R.id.rangeLimitText);
        lowRangeLimitText=(BootstrapEditText)findViewById(R.id.lowRangeLimitText);
        temperatureText=(BootstrapEditText)findViewById(R.id.temperatureText);
        zeroSamplingText=(BootstrapEditText)findViewById(R.id.zeroSamplingText);
        fullSamplingText=(BootstrapEditText)findViewById(R.id.fullSamplingText);
        zeroText=(BootstrapEditText)findViewById(R.id.zeroText);
        fullText=(BootstrapEditText)findViewById(R.id.fullText);
        analogCurrentText=(BootstrapEditText)findViewById(R.id.analogCurrentText);
        analogVoltageText=(BootstrapEditText)findViewById(R.id.analogVoltageText);



        // Gives all value fields a phone-style keypad rather than a full text keyboard; values are
        // still parsed and checked by the click handlers.
        addressText.setInputType(InputType.TYPE_CLASS_PHONE);
        offsetText.setInputType(InputType.TYPE_CLASS_PHONE);
        rangeLimitText.setInputType(InputType.TYPE_CLASS_PHONE);
        lowRangeLimitText.setInputType(InputType.TYPE_CLASS_PHONE);
        temperatureText.setInputType(InputType.TYPE_CLASS_PHONE);
        zeroSamplingText.setInputType(InputType.TYPE_CLASS_PHONE);
        fullSamplingText.setInputType(InputType.TYPE_CLASS_PHONE);
        zeroText.setInputType(InputType.TYPE_CLASS_PHONE);
        fullText.setInputType(InputType.TYPE_CLASS_PHONE);
        analogCurrentText.setInputType(InputType.TYPE_CLASS_PHONE);
        analogVoltageText.setInputType(InputType.TYPE_CLASS_PHONE);



        rateButton=(BootstrapButton)findViewById(R.id.rateButton);
        connectButton=(BootstrapButton)findViewById(R.id.connectButton);

        souceTypeButton=(BootstrapButton)findViewById(R.id.souceTypeButton);
        unitTypeButton=(BootstrapButton)findViewById(R.id.unitTypeButton);
        addressButton=(BootstrapButton)findViewById(R.id.addressButton);
        pointButton=(BootstrapButton)findViewById(R.id.pointButton);
        offsetButton=(BootstrapButton)findViewById(R.id.offsetButton);
        rangeLimitButton=(BootstrapButton)findViewById(R.id.rangeLimitButton);
        lowRangeLimitButton=(BootstrapButton)findViewById(R.id.lowRangeLimitButton);
        roomButton=(BootstrapButton)findViewById(R.id.roomButton);
        temperatureButton=(BootstrapButton)findViewById(R.id.temperatureButton);
        zeroSamplingButton=(BootstrapButton)findViewById(R.id.zeroSamplingButton);
        fullSamplingButton=(BootstrapButton)findViewById(R.id.fullSamplingButton);

        zeroDownButton=(BootstrapButton)findViewById(R.id.zeroDownButton);
        zeroUpButton=(BootstrapButton)findViewById(R.id.zeroUpButton);
        fullDownButton=(BootstrapButton)findViewById(R.id.fullDownButton);
        fullUpButton=(BootstrapButton)findViewById(R.id.fullUpButton);
        zeroSetButton=(BootstrapButton)findViewById(R.id.zeroSetButton);
        fullSetButton=(BootstrapButton)findViewById(R.id.fullSetButton);

        statusImage=(ImageView)findViewById(R.id.statusImage);
        statusText=(TextView)findViewById(R.id.statusText);
        offsetUnitText=(TextView)findViewById(R.id.offsetUnitText);
        rangeLimitUnitText=(TextView)findViewById(R.id.rangeLimitUnitText);
        temperatureUnitText=(TextView)findViewById(R.id.temperatureUnitText);
        lowRangeLimitUnitText=(TextView)findViewById(R.id.lowRangeLimitUnitText);

        logText=(TextView)findViewById(R.id.logText);
        pointDescText =(TextView)findViewById(R.id.pointDescText);
        rangeLimitDescText =(TextView)findViewById(R.id.rangeLimitDescText);
        roomDescText =(TextView)findViewById(R.id.roomDescText);
        samplingDescText =(TextView)findViewById(R.id.samplingDescText);

        sourceTypeLayout =(RelativeLayout) findViewById(R.id.sourceTypeLayout);
        unitTypeLayout =(RelativeLayout) findViewById(R.id.unitTypeLayout);
        addressLayout =(RelativeLayout) findViewById(R.id.addressLayout);
        botelvLayout =(RelativeLayout) findViewById(R.id.botelvLayout);
        pointLayout =(RelativeLayout) findViewById(R.id.pointLayout);
        offsetLayout =(RelativeLayout) findViewById(R.id.offsetLayout);
        lowRangeLimitLayout = (RelativeLayout) findViewById(R.id.lowRangeLimitLayout);
        rangeLimitLayout = (RelativeLayout) findViewById(R.id.rangeLimitLayout);
        roomLayout =(RelativeLayout) findViewById(R.id.roomLayout);
        temperatureLayout =(RelativeLayout) findViewById(R.id.temperatureLayout);
        zeroSamplingLayout =(RelativeLayout) findViewById(R.id.zeroSamplingLayout);
        fullSamplingLayout =(RelativeLayout) findViewById(R.id.fullSamplingLayout);
        zeroLayout =(RelativeLayout) findViewById(R.id.zeroLayout);
        fullLayout =(RelativeLayout) findViewById(R.id.fullLayout);


        //默认设置
        zeroSamplingText.setEnabled(false);
        fullSamplingText.setEnabled(false);
        analogCurrentText.setEnabled(false);
        analogVoltageText.setEnabled(false);

    }
    /**
     * Every send method follows this pattern: refuse while a frame is outstanding, record the new
     * Task, then write. The Task must be set before sendData, which refuses a null currentTask,
     * and readThread uses its id to route the reply.
     */
    private void sendDataBegin()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendDataBegin have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务

        }
        currentTask=new Task(Constants.MSG_DATA_BEGIN);
        sendData(Constants.SEND_DATA__BEGIN);
    }

    /**
     * The reply arrives under MSG_INIT_GET_SOURCE and goes to parseInitSource.
     */
    private void sendInitGetSource()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetSource have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_SOURCE);
        sendData(Constants.GET_DATA_SOURCE);
    }

    private void sendInitGetUnit()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetUnit have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_UNIT);
        sendData(Constants.GET_DATA_UNIT);
    }

    private void sendInitGetAddress()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetAddress have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_ADDRESS);
        sendData(Constants.GET_DATA_ADDRESS);
    }
    private void sendInitGetRate()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetRate have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_RATE);
        sendData(Constants.GET_DATA_RATE);
    }
    private void sendInitGetPoint()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetPoint have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_POINT);
        sendData(Constants.GET_DATA_POINT);
    }
    private void sendInitGetOffset()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetPoint have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_OFFSET);
        sendData(Constants.GET_DATA_OFFSET);
    }

    private void sendInitGetLowRangeLimit()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetLowRangeLimit have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_LOW_RANGE_LIMIT);
        sendData(Constants.GET_DATA_LOW_RANGE_LIMIT);
    }
    private void sendInitGetUpRangeLimit()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetUpRangeLimit have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_UP_RANGE_LIMIT);
        sendData(Constants.GET_DATA_UP_RANGE_LIMIT);
    }
    private void sendInitGetZoom()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetZoom have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_ZOOM);
        sendData(Constants.GET_DATA_ZOOM);
    }
    private void sendInitGetTemperature()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetTemperature have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_TEMPERATURE);
        sendData(Constants.GET_DATA_TEMPERATURE);
    }
    private void sendInitGetZeroSample()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetZeroSample have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_ZERO_SAMPLE);
        sendData(Constants.GET_DATA_ZERO_SAMPLE);
    }

    private void sendInitGetFullSample()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetFullSample have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_FULL_SAMPLE);
        sendData(Constants.GET_DATA_FULL_SAMPLE);
    }

    private void sendInitGetZeroSet()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetZeroSet have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_ZERO_SET);
        sendData(Constants.GET_DATA_ZERO_SET);
    }

    private void sendInitGetFullSet()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendInitGetFullSet have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_INIT_GET_FULL_SET);
        sendData(Constants.GET_DATA_FULL_SET);
    }

    /**
     * Sent from dealMsgDataBegin after a matched begin echo; the reply goes to updateViewData.
     */
    private void sendGetAllDataMsg()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendGetAllDataMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务

        }
        currentTask=new Task(Constants.MSG_GET_ALL_DATA);
        sendData(Constants.SEND_DATA_GET_ALL);
    }

    /**
     * Closes the current operation; the echo is checked in dealMsgDataEnd.
     */
    private void sendDataEnd()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendEndMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务

        }
        currentTask=new Task(Constants.MSG_DATA_END);
        sendData(Constants.SEND_DATA_END);
    }

    private void sendVoltageMsg(){

        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendVoltageMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_GET_VOLTAGE);
        sendData(Constants.SEND_DATA_GET_VOLTAGE);
    }
    private void sendElectricMsg(){
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendElectricMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        currentTask=new Task(Constants.MSG_GET_ELECTRIC);
        sendData(Constants.SEND_DATA_GET_ELECTRIC);
    }

    /**
     * Handshake sent right after the port opens; the reply holds the device type.
     */
    private void sendConnectMsg()
    {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务

        }
        currentTask=new Task(Constants.MSG_CONNECT);
        sendData(Constants.CONNECT_MSG);
    }

    /**
     * Builds an eight-byte frame: four fixed header bytes, the value as high byte then low byte,
     * and two CRC bytes. The six leading bytes are written twice, into buff and into temp for
     * Crc16Utils.getCRC3, so a header change must be made in both places. The CRC comes back as a
     * hex string, BytesHexStrTranslate turns it into bytes, and the first two are appended.
     * Copying buff.position() bytes yields exactly the eight bytes written.
     */
    private void modifySource(){
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int vaule=sourceIndex;
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X0a);
        // The shift and byte casts keep bits 8 to 15 and bits 0 to 7. sourceIndex 2 gives 0x00
        // 0x02, and a value beyond 16 bits loses its upper bits.
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp={0X01, 0X06, 0X00, 0X0a,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_SOURCE);
        sendData(temp_bytes);
    }


    /**
     * Same frame as modifySource; only the fourth header byte differs, and the value is unitIndex.
     */
    private void modifyUnit(){
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int vaule=unitIndex;
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X0b);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp={0X01, 0X06, 0X00, 0X0b,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_UNIT);
        sendData(temp_bytes);
    }
    /**
     * addressOnClick has already parsed the text and checked it lies in 1..255 before the begin
     * frame, so for an unchanged field the high byte is 0.
     */
    private void modifyAddress(){
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int vaule=Integer.parseInt(addressText.getText().toString());
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X0c);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp={0X01, 0X06, 0X00, 0X0c,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_ADDRESS);
        sendData(temp_bytes);
    }

    /**
     * Sends rateIndex; an index never set would go out as -1, that is 0xFF 0xFF.
     */
    private void modifyRate(){
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int vaule=rateIndex;
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X0d);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp={0X01, 0X06, 0X00, 0X0d,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_RATE);
        sendData(temp_bytes);
    }

    /**
     * Sends pointIndex and logs it. The same index drives the decimal scaling of later offset and
     * temperature writes.
     */
    private void modifyPoint(){
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int vaule=pointIndex;
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X0e);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        stringBuffer.append("pointIndex="+pointIndex);
        stringBuffer.append("\r\n");
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp={0X01, 0X06, 0X00, 0X0e,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_POINT);
        sendData(temp_bytes);
    }

    /**
     * The typed offset is multiplied by the decimal scale and rounded down. -12.5 with scale 10
     * gives -125, sent as 0xFF 0x83, and -12.55 gives floor(-125.5) = -126. VALUE_0XF1 and
     * VALUE_0XF2 use scale 10, matching the one-decimal check in offsetOnClick.
     */
    private void modifyOffset(){
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int temp=10;
        if(pointIndex==0)
            temp = 1;//无小数点
        else if(pointIndex==1)
            temp = 10;//保留1位小数
        else if(pointIndex==2)
            temp = 100;//保留2位小数
        else if(pointIndex==3)
            temp = 1000;//保留3位小数

        if(deviceType==Constants.VALUE_0XF1 || deviceType==Constants.VALUE_0XF2){
            temp=10;//固定为1位小数
        }

        int vaule=(int)(Math.floor(Float.parseFloat(offsetText.getText().toString())*temp));
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X0f);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp2={0X01, 0X06, 0X00, 0X0f,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp2);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_OFFSET);
        sendData(temp_bytes);
    }

    /**
     * The scale stays 1, so the typed value is only rounded down: 1500 goes out as 0x05 0xDC.
     */
    private void modifyLowRangeLimitSet() {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int temp=1;//下限不做小数换算

        float value2=Float.parseFloat(lowRangeLimitText.getText().toString());
        int vaule=(int)(Math.floor(value2*temp));
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X10);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp2={0X01, 0X06, 0X00, 0X10,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp2);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_LOW_RANGE_LIMIT);
        sendData(temp_bytes);
    }
    /**
     * Upper limit, with the same rule as the lower one but its own header byte.
     */
    private void modifyRangeLimitSet() {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int temp=1;//上限不做小数换算
        int vaule=(int)(Math.floor(Float.parseFloat(rangeLimitText.getText().toString())*temp));
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X11);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp2={0X01, 0X06, 0X00, 0X11,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp2);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_UP_RANGE_LIMIT);
        sendData(temp_bytes);
    }
    /**
     * Sends roomIndex, the entry chosen in roomTypeDropdown or read from the device.
     */
    private void modifyZoomSet(){
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int vaule= roomIndex ;
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X12);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp={0X01, 0X06, 0X00, 0X12,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_ZOOM);
        sendData(temp_bytes);
    }
    /**
     * Same scaling as modifyOffset: 25.5 on a VALUE_0XF1 device gives 255, sent as 0x00 0xFF.
     */
    private void modifyTemperatureSet() {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int temp=10;//默认一位小数
        if(pointIndex==0)
            temp = 1;//无小数点
        else if(pointIndex==1)
            temp = 10;//保留1位小数
        else if(pointIndex==2)
            temp = 100;//保留2位小数
        else if(pointIndex==3)
            temp = 1000;//保留3位小数

        if(deviceType==Constants.VALUE_0XF1){
            temp=10;//固定为1位小数
        }
        else if(deviceType==Constants.VALUE_0XF2){
            temp=10;//固定为1位小数
        }

        float value2=Float.parseFloat(temperatureText.getText().toString());
        int vaule=(int)(Math.floor(value2*temp));
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X13);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp2={0X01, 0X06, 0X00, 0X13,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp2);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_TEMPERATURE);
        sendData(temp_bytes);
    }

    /**
     * Read frame with fixed bytes and no value; the CRC is computed on each call. The reply is
     * handled by parseZeroSample.
     */
    private void zeroSampleRead() {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X03);
        buff.put((byte)0X00);
        buff.put((byte)0X14);
        buff.put((byte)0X00);
        buff.put((byte)0X01);
        byte[] temp={0X01, 0X03, 0X00, 0X14, 0X00, 0X01};

        String bb= Crc16Utils.getCRC3(temp);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_READ_ZERO_SAMPLE);
        sendData(temp_bytes);
    }
    /**
     * Writes the shown ADCL value. The field is disabled, so this is the last reading received.
     */
    private void zeroSampleSet() {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int vaule=Integer.parseInt(zeroSamplingText.getText().toString());
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X14);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp={0X01, 0X06, 0X00, 0X14,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_ZERO_SAMPLE);
        sendData(temp_bytes);
    }
    /**
     * ADCH read; it differs from zeroSampleRead only in the fourth header byte.
     */
    private void fullSampleRead() {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X03);
        buff.put((byte)0X00);
        buff.put((byte)0X15);
        buff.put((byte)0X00);
        buff.put((byte)0X01);
        byte[] temp={0X01, 0X03, 0X00, 0X15, 0X00, 0X01};

        String bb= Crc16Utils.getCRC3(temp);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_READ_FULL_SAMPLE);
        sendData(temp_bytes);
    }
    /**
     * ADCH write of the last shown reading.
     */
    private void fullSampleSet() {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int vaule=Integer.parseInt(fullSamplingText.getText().toString());
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X15);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp={0X01, 0X06, 0X00, 0X15,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_FULL_SAMPLE);
        sendData(temp_bytes);
    }
    /**
     * Writes zeroText. It runs once after the begin echo, then directly from the up and down
     * buttons while the session is open, with no begin or end frames between steps.
     */
    private void zeroSet() {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int vaule=Integer.parseInt(zeroText.getText().toString());
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X16);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp={0X01, 0X06, 0X00, 0X16,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_ZERO_SET);
        sendData(temp_bytes);
    }

    /**
     * Full-output counterpart of zeroSet.
     */
    private void fullSet() {
        if(currentTask!=null){//此时有线程执行中
            Toast.makeText(MainActivity.this, "sendConnectMsg have task execute!"+currentTask.getTaskid(), Toast.LENGTH_SHORT).show();
            return;//这里预防再次协程冲突的问题 所有方法也需要判断是否有任务在执行中 同时只执行一个任务
        }
        int vaule=Integer.parseInt(fullText.getText().toString());
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put((byte)0X01);
        buff.put((byte)0X06);
        buff.put((byte)0X00);
        buff.put((byte)0X17);
        byte vauleH=(byte) (vaule>>8);
        byte vauleL=(byte) (vaule);
        buff.put(vauleH);
        buff.put(vauleL);
        byte[] temp={0X01, 0X06, 0X00, 0X17,vauleH,vauleL};

        String bb= Crc16Utils.getCRC3(temp);

        byte[] bb2 = BytesHexStrTranslate.toBytes(bb);
        buff.put(bb2[0]);
        buff.put(bb2[1]);
        byte[] temp_bytes = new byte[buff.position()];
        System.arraycopy(buff.array(), 0, temp_bytes, 0, buff.position());
        currentTask=new Task(Constants.MSG_MODIFY_FULL_SET);
        sendData(temp_bytes);
    }
    /**
     * Toggles the link. When closed, it opens the port and sends the handshake only if openConnect
     * returns true; when open, it disconnects.
     */
    public void connectOnClick(View v)
    {
        if(!isOpen) {
            boolean result= openConnect();
            if(result){//其实是允许的话 建立连接  发送连接消息
                sendConnectMsg();
            }
        }
        else{
            disConnect();
        }
    }

    /**
     * Used by the button, by timeouts in the init chain and by failed parses. release closes the
     * port, a 200 ms pause follows on the calling thread, and then the form is reset to its
     * offline state.
     */
    private void disConnect() {
        release();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        updateView();
    }

    /**
     * Runs these steps in order: permission check, device enumeration and open, UART init, serial
     * config through rateSet, then the read thread. It returns true only when all of them succeed.
     */
    private boolean openConnect()
    {
        boolean ret = false;


        int retval = getCH34xUARTDriver().ResumeUsbPermission();
        if (retval == 0){//已经申请到权限
            retval = getCH34xUARTDriver().ResumeUsbList();
            if (retval == -1)// ResumeUsbList方法用于枚举CH34X设备以及打开相关设备
            {
                Toast.makeText(MainActivity.this, "ResumeUsbList failed!", Toast.LENGTH_SHORT).show();
                getCH34xUARTDriver().CloseDevice();
            }
            else if (retval == 0){
                // Enumeration succeeded but no device connection exists, so nothing can be
                // configured.
                if (getCH34xUARTDriver().mDeviceConnection != null){
                    if (!getCH34xUARTDriver().UartInit()){//对串口设备进行初始化操作
                        Toast.makeText(MainActivity.this, "Initialization failed!", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    if(!rateSet())
                        return false;

                    // isOpen becomes true only after configuration succeeds and just before the
                    // read thread starts, since that thread's loop ends as soon as it sees false.
                    isOpen=false;
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    isOpen = true;
                    new readThread().start();// 开启读线程读取串口接收的数据
                    return true;
                }
                else{
                    Toast.makeText(MainActivity.this, "Open failed!", Toast.LENGTH_SHORT).show();
                }
            } else{
                // A ResumeUsbList result other than 0 or -1 asks whether to exit. The positive
                // button ends the process and "Return" does nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setIcon(R.drawable.icon);
                builder.setTitle("No authorization");
                builder.setMessage("Exit？");
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
                builder.setNegativeButton("Return", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        }
        // Reached after every failure branch except the UartInit and rateSet returns, and shows
        // the last driver result.
        Toast.makeText(MainActivity.this, "openConnect failed! "+retval, Toast.LENGTH_SHORT).show();
        return ret;
    }

    /**
     * 读线程 开启后会一直执行，除非关闭
     */
    private class readThread extends Thread {
        @Override
        public void run() {
            byte[] buf =new byte[4096];
            while (true) {
                Message msg = Message.obtain();
                if (!isOpen) {
                    break;//当前已经被关闭了
                }
                try {
                    Thread.sleep(200);

                    int length = getCH34xUARTDriver().ReadData(buf, 4096);

                    if (length > 0) {
                        stringBuffer.append(""+toHexString(buf,length)+"   taskid="+currentTask.getTaskid());
                        stringBuffer.append("\r\n");

                        // The chunk is labelled with the outstanding task's id, and that id is all
                        // handleMessage uses to decide what the bytes are.
                        msg.arg1=currentTask.getTaskid();
                        msg.arg2=length;
                        // A copy, because buf is reused by the next read while the handler may not
                        // have run yet.
                        msg.obj=Arrays.copyOf(buf, length);
                        handler.sendMessage(msg);
                        //交给handler解析数据
                    }
                    else{
                        if(currentTask!=null){
                            if(currentTask.isTimeOut(timeout))
                            {
                                stringBuffer.append("Accept timeout:"+currentTask.getTaskid());
                                stringBuffer.append("\r\n");
                                // arg1 -2 marks a timeout; obj carries the Task so dealTimeOut can
                                // name it.
                                msg.arg1=-2;
                                msg.obj=currentTask;
                                handler.sendMessage(msg);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes one frame. It refuses when the port is closed or no task is recorded, so callers set
     * currentTask first.
     */
    private void sendData(byte[] to_send) //发送数据
    {
        int retval;
        if (!isOpen) {
            Toast.makeText(MainActivity.this, "not open", Toast.LENGTH_SHORT).show();
            return;
        }
        if(currentTask==null)
        {
            Toast.makeText(MainActivity.this, "task id error", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            stringBuffer.append(""+toHexString(to_send, to_send.length));
            stringBuffer.append("\r\n");
            retval = getCH34xUARTDriver().WriteData(to_send, to_send.length);//retval=实际写入长度; <0表示写入错误
            if (retval < 0){
                Toast.makeText(MainActivity.this, "Write data failed!", Toast.LENGTH_SHORT).show();
                // A failed write frees the slot so another frame can be sent; controlid is left as
                // it was.
                currentTask=null;
            }
        }
        catch(Exception e){
            Toast.makeText(MainActivity.this, "sendData 3"+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the whole log gathered since the last clear.
     */
    public void logOnclick(View v){
        logText.setText(""+stringBuffer.toString());
    }
    public void logClearOnclick(View v){
        // A new buffer replaces the old one rather than emptying it.
        stringBuffer=new StringBuffer();
        logText.setText(""+stringBuffer.toString());
    }
    /**
     * Apart from input checks, the setting buttons share this shape: refuse while controlid is
     * set, record the operation and send the begin frame. The actual write waits for the begin
     * echo in dealMsgDataBegin and sends whatever sourceIndex holds at that moment.
     */
    public void souceTypeOnClick(View v){
        if(controlid!=0){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }
        controlid=Constants.MSG_MODIFY_SOURCE;
        sendDataBegin();
    }
    /**
     * Same shape; modifyUnit later sends unitIndex.
     */
    public void unitTypeOnClick(View v){
        if(controlid!=0){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }
        controlid=Constants.MSG_MODIFY_UNIT;
        sendDataBegin();
    }
    /**
     * Same shape; modifyRate later sends rateIndex, not baudRate.
     */
    public void rateOnClick(View v){
        if(controlid!=0){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }
        controlid=Constants.MSG_MODIFY_RATE;
        sendDataBegin();
    }

    /**
     * Rejects text that is not an integer or lies outside 1..255 before anything is sent, for
     * example "0" or "300".
     */
    public void addressOnClick(View v){
        if(controlid!=0){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }
        int vaule=1;
        try {
            vaule=Integer.parseInt(addressText.getText().toString());
        }
        catch (Exception e)
        {
            Toast.makeText(MainActivity.this, "Numerical range 1-255", Toast.LENGTH_SHORT).show();
            return;
        }
        if(vaule<1 || vaule>255){
            Toast.makeText(MainActivity.this, "Numerical range 1-255", Toast.LENGTH_SHORT).show();
            return;
        }
        controlid=Constants.MSG_MODIFY_ADDRESS;
        sendDataBegin();
    }
    /**
     * Applies baudRate and the fixed serial settings. When the driver rejects them it shows a
     * toast and returns false, which makes openConnect give up.
     */
    public boolean rateSet() {
        stringBuffer.append("baudRate="+baudRate+"  dataBit="+dataBit+"  stopBit="+stopBit+"  parity="+parity+"  flowControl="+flowControl);
        stringBuffer.append("\r\n");
        if (getCH34xUARTDriver().SetConfig(baudRate, dataBit,
                stopBit, parity, flowControl)) {
           return true;
        }else
        {
            Toast.makeText(MainActivity.this, "Config  rate fail!", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    /**
     * Sends pointIndex as chosen in pointTypeDropdown, without validation.
     */
    public void pointOnClick(View v){
        if(controlid!=0){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }

        controlid=Constants.MSG_MODIFY_POINT;
        sendDataBegin();
    }
    /**
     * For VALUE_0XF1 and VALUE_0XF2 the value must lie in -199.9..999.9 and have one digit after
     * the point, since the '.' must be the second-to-last character: "12.5" passes, while "12" and
     * "12.50" fail. Other types only need a parsable number.
     */
    public void offsetOnClick(View v){
        if(controlid!=0){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }
        float value=0;
        try {
             value=Float.parseFloat(offsetText.getText().toString());
        }
        catch (Exception e)
        {
            Toast.makeText(MainActivity.this, "Please input Arabic numerals", Toast.LENGTH_SHORT).show();
            return;
        }
        if(deviceType==Constants.VALUE_0XF1 || deviceType==Constants.VALUE_0XF2 ){
            if(value<-199.9 || value>999.9f){
                Toast.makeText(MainActivity.this, "Numerical range -199.9~999.9", Toast.LENGTH_SHORT).show();
                return;
            }
            int textLength=offsetText.getText().toString().length();
            int index=offsetText.getText().toString().indexOf(".");
            if(index != textLength-2){
                Toast.makeText(MainActivity.this, "Numerical range -199.9~999.9", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        controlid=Constants.MSG_MODIFY_OFFSET;
        sendDataBegin();
    }

    /**
     * VALUE_0XF1 needs -300..2000 and no decimal point after the first character, so "100.5"
     * fails. VALUE_0XF2 and VALUE_0XB2 need -1999..9999 and exactly pointIndex digits after the
     * point: with pointIndex 2, "12.34" passes and "12.3" fails, and with pointIndex 0, "12"
     * passes. Other types only need a parsable number.
     */
    public void rangeLimitOnClick(View v){
        if(controlid!=0){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }
        float value=0;
        try {
            value=Float.parseFloat(rangeLimitText.getText().toString());
        }
        catch (Exception e)
        {
            Toast.makeText(MainActivity.this, "Please input Arabic numerals", Toast.LENGTH_SHORT).show();
            return;
        }

        if(deviceType==Constants.VALUE_0XF1){
            if(value<-300.0 || value>2000.0){
                Toast.makeText(MainActivity.this, "Numerical range -300~2000", Toast.LENGTH_SHORT).show();
                return;
            }
            int textLength=rangeLimitText.getText().toString().length();
            int index=rangeLimitText.getText().toString().indexOf(".");
            if(index>0){
                Toast.makeText(MainActivity.this, "Numerical range -300~2000", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if(deviceType==Constants.VALUE_0XF2 || deviceType==Constants.VALUE_0XB2){
            if(value<-1999.0 || value>9999.0){
                Toast.makeText(MainActivity.this, "Numerical range -1999~9999", Toast.LENGTH_SHORT).show();
                return;
            }
            int textLength=rangeLimitText.getText().toString().length();
            int index=rangeLimitText.getText().toString().indexOf(".");
            if((pointIndex!=(index<0 ? 0 : textLength-index-1))){
                Toast.makeText(MainActivity.this, "Please input "+pointType[pointIndex]+" float Number", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        controlid=Constants.MSG_MODIFY_UP_RANGE_LIMIT;
        sendDataBegin();
    }

    /**
     * Same checks as rangeLimitOnClick, applied to the lower limit field.
     */
    public void lowRangeLimitOnClick(View v){
        if(controlid!=0){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }

        float value=0;
        try {
            value=Float.parseFloat(lowRangeLimitText.getText().toString());
        }
        catch (Exception e)
        {
            Toast.makeText(MainActivity.this, "Please input Arabic numerals", Toast.LENGTH_SHORT).show();
            return;
        }
        if(deviceType==Constants.VALUE_0XF1){
            if(value<-300.0 || value>2000.0){
                Toast.makeText(MainActivity.this, "Numerical range -300~2000", Toast.LENGTH_SHORT).show();
                return;
            }
            int textLength=lowRangeLimitText.getText().toString().length();
            int index=lowRangeLimitText.getText().toString().indexOf(".");
            if(index>0){
                Toast.makeText(MainActivity.this, "Numerical range -300~2000", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if(deviceType==Constants.VALUE_0XF2 || deviceType==Constants.VALUE_0XB2){
            if(value<-1999.0 || value>9999.0){
                Toast.makeText(MainActivity.this, "Numerical range -1999~9999", Toast.LENGTH_SHORT).show();
                return;
            }
            int textLength=lowRangeLimitText.getText().toString().length();
            int index=lowRangeLimitText.getText().toString().indexOf(".");
            if((pointIndex!=(index<0 ? 0 : textLength-index-1))){
                Toast.makeText(MainActivity.this, "Please input "+pointType[pointIndex]+" float Number", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        controlid=Constants.MSG_MODIFY_LOW_RANGE_LIMIT;
        sendDataBegin();
    }

    /**
     * Sends roomIndex as chosen, without validation.
     */
    public void roomOnClick(View v){
        if(controlid!=0){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }
        controlid=Constants.MSG_MODIFY_ZOOM;
        sendDataBegin();
    }

    /**
     * For VALUE_0XF1 and VALUE_0XF2 the value must lie in -40.0..70.0 with one decimal digit; for
     * example, "25.5" passes and "25" fails.
     */
    public void temperatureOnClick(View v){
        if(controlid!=0){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }
        float value=0;
        try {
            value=Float.parseFloat(temperatureText.getText().toString());
        }
        catch (Exception e)
        {
            Toast.makeText(MainActivity.this, "Please input Arabic numerals", Toast.LENGTH_SHORT).show();
            return;
        }
        if(deviceType==Constants.VALUE_0XF1 || deviceType==Constants.VALUE_0XF2 ){
            if(value<-40.0 || value>70.0){
                Toast.makeText(MainActivity.this, "Numerical range -40.0~70.0", Toast.LENGTH_SHORT).show();
                return;
            }
            int textLength=temperatureText.getText().toString().length();
            int index=temperatureText.getText().toString().indexOf(".");
            if(index != textLength-2){
                Toast.makeText(MainActivity.this, "Numerical range -40.0~70.0", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        controlid=Constants.MSG_MODIFY_TEMPERATURE;
        sendDataBegin();
    }

    /**
     * Also allowed while the ADCL read loop runs. The second click, with the label now "Modify",
     * only clears the flag, and the loop ends after the next reply with a write of the shown
     * value.
     */
    public void zeroSamplingOnClick(View v){
        if(!(controlid==Constants.MSG_READ_ZERO_SAMPLE || controlid==0)){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }
        if(zeroSamplingButton.getText().toString().equals("Read")){
            isRunningZeroSample=true;
            controlid=Constants.MSG_READ_ZERO_SAMPLE;
            sendDataBegin();
        }
        else{
            isRunningZeroSample=false;
        }
    }

    /**
     * ADCH counterpart of zeroSamplingOnClick.
     */
    public void fullSamplingOnClick(View v){
        if(!(controlid==Constants.MSG_READ_FULL_SAMPLE || controlid==0)){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }
        if(fullSamplingButton.getText().toString().equals("Read")){
            isRunningFullSample=true;
            controlid=Constants.MSG_READ_FULL_SAMPLE;
            sendDataBegin();
        }
        else{
            isRunningFullSample=false;
        }
    }

    /**
     * Opens a zero-output session when the label is "Set", after checking that zeroText holds an
     * integer. The begin echo blanks the label, so the next click sends the end frame and closes
     * the session.
     */
    public void zeroSetOnClick(View v){
        if(!(controlid==Constants.MSG_MODIFY_ZERO_SET || controlid==0)){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }
        if(zeroSetButton.getText().toString().equals("Set")){
            try {
                Integer.parseInt(zeroText.getText().toString());
            }
            catch (Exception e)
            {
                Toast.makeText(MainActivity.this, "Please input Arabic numerals", Toast.LENGTH_SHORT).show();
                return;
            }

            controlid=Constants.MSG_MODIFY_ZERO_SET;
            sendDataBegin();
        }
        else{
            sendDataEnd();
        }
    }

    /**
     * Works only inside an open session: it steps zeroText down by one and writes it at once. If
     * the previous write is still pending, zeroSet refuses with a toast, although the field has
     * already changed.
     */
    public void zeroDownOnClick(View v){
        if(!(controlid==Constants.MSG_MODIFY_ZERO_SET)){
            Toast.makeText(MainActivity.this, "Click on Settings", Toast.LENGTH_SHORT).show();
            return;
        }
        int vaule=0;
        try {
            vaule=Integer.parseInt(zeroText.getText().toString());
        }
        catch (Exception e)
        {
            Toast.makeText(MainActivity.this, "Please input Arabic numerals", Toast.LENGTH_SHORT).show();
            return;
        }
        vaule--;
        zeroText.setText(""+vaule);
        zeroSet();//执行
    }

    /**
     * Same as zeroDownOnClick but steps up by one: 100 becomes 101 and is written straight away.
     */
    public void zeroUpOnClick(View v){
        if(!(controlid==Constants.MSG_MODIFY_ZERO_SET)){
            Toast.makeText(MainActivity.this, "Click on Settings", Toast.LENGTH_SHORT).show();
            return;
        }
        int vaule=0;
        try {
            vaule=Integer.parseInt(zeroText.getText().toString());
        }
        catch (Exception e)
        {
            Toast.makeText(MainActivity.this, "Please input Arabic numerals", Toast.LENGTH_SHORT).show();
            return;
        }
        vaule++;
        zeroText.setText(""+vaule);
        zeroSet();//执行
    }

    /**
     * Full-output counterpart of zeroSetOnClick.
     */
    public void fullSetOnClick(View v){
        if(!(controlid==Constants.MSG_MODIFY_FULL_SET || controlid==0)){
            Toast.makeText(MainActivity.this, "There is a task being executed controlid="+controlid, Toast.LENGTH_SHORT).show();
            return;
        }
        if(fullSetButton.getText().toString().equals("Set")){
            try {
                Integer.parseInt(fullText.getText().toString());
            }
            catch (Exception e)
            {
                Toast.makeText(MainActivity.this, "Please input Arabic numerals", Toast.LENGTH_SHORT).show();
                return;
            }
            controlid=Constants.MSG_MODIFY_FULL_SET;
            sendDataBegin();
        }
        else{
            sendDataEnd();
        }
    }

    /**
     * Steps fullText down by one inside an open full-output session and writes it.
     */
    public void fullDownOnClick(View v){
        if(!(controlid==Constants.MSG_MODIFY_FULL_SET)){
            Toast.makeText(MainActivity.this, "Click on Settings", Toast.LENGTH_SHORT).show();
            return;
        }
        int vaule=0;
        try {
            vaule=Integer.parseInt(fullText.getText().toString());
        }
        catch (Exception e)
        {
            Toast.makeText(MainActivity.this, "Please input Arabic numerals", Toast.LENGTH_SHORT).show();
            return;
        }
        vaule--;
        fullText.setText(""+vaule);
        fullSet();//执行
    }
    /**
     * Steps fullText up by one inside an open full-output session and writes it.
     */
    public void fullUpOnClick(View v){
        if(!(controlid==Constants.MSG_MODIFY_FULL_SET)){
            Toast.makeText(MainActivity.this, "Click on Settings", Toast.LENGTH_SHORT).show();
            return;
        }
        int vaule=0;
        try {
            vaule=Integer.parseInt(fullText.getText().toString());
        }
        catch (Exception e)
        {
            Toast.makeText(MainActivity.this, "Please input Arabic numerals", Toast.LENGTH_SHORT).show();
            return;
        }
        vaule++;
        fullText.setText(""+vaule);
        fullSet();//执行
    }

    /**
     * Renders the first length bytes as two lowercase hex digits each, each followed by a space,
     * adding 256 to negative bytes: {0x0A, (byte)0xF3} gives "0a f3 ". The begin and end echo
     * checks compare these strings; null gives "".
     */
    private String toHexString(byte[] arg, int length) {
        String result = new String();
        if (arg != null) {
            for (int i = 0; i < length; i++) {
                result = result
                        + (Integer.toHexString(
                        arg[i] < 0 ? arg[i] + 256 : arg[i]).length() == 1 ? "0"
                        + Integer.toHexString(arg[i] < 0 ? arg[i] + 256
                        : arg[i])
                        : Integer.toHexString(arg[i] < 0 ? arg[i] + 256
                        : arg[i])) + " ";
            }
            return result;
        }
        return "";
    }

    private byte[] toByteArray(String arg) {
        if (arg != null) {
			/* 1.先去除字符串里面的空格 */
            char[] NewArray = new char[1000];
            char[] array = arg.toCharArray();
            int length = 0;
            for (int i = 0; i < array.length; i++) {
                if (array[i] != ' ') {
                    NewArray[length] = array[i];
                    length++;
                }
            }
			/* 2.将接收到的字符串转化成16进制数符串 */
            int EvenLength = (length % 2 == 0) ? length : length + 1;
            if (EvenLength != 0) {
                int[] data = new int[EvenLength];
                data[EvenLength - 1] = 0;
                for (int i = 0; i < length; i++) {
                    if (NewArray[i] >= '0' && NewArray[i] <= '9') {
                        data[i] = NewArray[i] - '0';
                    } else if (NewArray[i] >= 'a' && NewArray[i] <= 'f') {
                        data[i] = NewArray[i] - 'a' + 10;
                    } else if (NewArray[i] >= 'A' && NewArray[i] <= 'F') {
                        data[i] = NewArray[i] - 'A' + 10;
                    }
                }
				/* 将16进制数组转换成相应的字节数组 */
                byte[] byteArray = new byte[EvenLength / 2];
                for (int i = 0; i < EvenLength / 2; i++) {
                    byteArray[i] = (byte) (data[i * 2] * 16 + data[i * 2 + 1]);
                }
                return byteArray;
            }
        }
        return new byte[] {};
    }

    private byte[] toByteArray2(String arg) {
        if (arg != null) {
			/* 1.先去除字符串里面的空格 */
            char[] NewArray = new char[1000];
            char[] array = arg.toCharArray();
            int length = 0;
            for (int i = 0; i < array.length; i++) {
                if (array[i] != ' ') {
                    NewArray[length] = array[i];
                    length++;
                }
            }
            byte[] byteArray = new byte[length];
            for (int i = 0; i < length; i++) {
                byteArray[i] = (byte) NewArray[i];
            }
            return byteArray;
        }
        return new byte[] {};
    }

    /**
     * -1 is a value initView answers by opening LoginActivity; the process is then ended with
     * System.exit.
     */
    @Override
    public void onBackPressed() {
        MyApp.MODEL =-1;
        super.onBackPressed();
        System.exit(0);
    }
}
