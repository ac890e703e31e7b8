/*
 * Plain value holder for fourteen short settings, each with a getter and a setter, plus a toString
 * that prints them all on one line. Nothing is read or checked here: setters store exactly what
 * they are given. A new instance starts with every field at 0, because none has an initializer.
 * Any value parsed elsewhere must be narrowed to short before it can be stored.
 */
package com.renvarex.ch34demo;

/**
 * There is only the default constructor, so callers fill an instance one field at a time through
 * the setters.
 */
public class InitData {
    //【AD值输入信号】，源寄存器地址：A，十进制107
    //00输入4-20mA；01输入0-20mA；02输入1-5V；03输入0-5V(默认)；04输入0-10V；05输入0-50mV；06输入0-100mV；07输入0-5K
    private short source;
    //【物理单位】，源寄存器地址：B，十进制108，默认01
    //00未使用；01℃（默认）；02kg；03N；04rpm；05V；06mA；07μV/V；08Hz；09KPa；0ALPM；0BCFM；0CGPM；0DCMS
    private short unit;

    //【通信地址】，源寄存器地址：C，十进制109
    //默认1
    private short address;

    //【数据更新速率】，源寄存器地址：D，十进制110
    //0—150/S；1—120/S；2—100/S；3—80/S；4—62/S；5—50/S;6—33/S；7—12/S；8—10/S;9—8/S；10—6/S；11—4/S；12—3/S
    private short rate;

    //【小数点数】，源寄存器地址：E，十进制111
    //默认3
    private short point;

    //【偏移值】，源寄存器地址：F，十进制112
    //默认0
    private short offset;

    //【下限不显示】，源寄存器地址：10，十进制113
    //指仪表重量接近或者低于这个非常小的重量时，显示重量为0（地磅分度值经常设置这个参数为小于2个分度的重量）。也就是把采集AD码-零点AD码，小于这个数值的AD码进行清零。（例设置为5时，表示最大载荷时重量+5或者-5个分度之内均显示为0）（因此我们可以把它作为地磅的0点范围使用）
    //默认0
    private short lowerRangeLimit;

    //【上限不显示】，源寄存器地址：11，十进制114
    //指仪表称量到某个重量以上时，重量显示不增加的一个固定参数。此数值封顶并不是真正的称量上限，而是显示上限封顶。在AD没到满量程时已经封顶。例如设置这个数值为10，最大称量时15千克，当GBL中重量数据大于或等于25千克时，仪表的实际显示重量保持在25千克不增加。
    //默认0
    private short upRangeLimit;

    //【滤波】，源寄存器地址：12，十进制115
    //0—关闭（默认），用于秤体运行平稳时使用；1—弱；2—中；3—强，适用于秤体波动较大时使用。
    //默认0
    private short zoom;

    //【秤体温漂】
    //系统自动补偿参数，用于保存秤体温漂系数，重新校准系统时会更新此参数。
    //默认600
    private short temperature;

    //【零点采样值】
    //系统自动补偿参数，用于保存此次校准时的零点采样值，重新校准系统时会更新此参数
    private short zeroSampling;

    //【满度采样值】
    //系统自动补偿参数，用于保存此次校准时的满度采样值，，重新校准系统时会更新此参数
    private short fullSampling;

    //【零点设定置】
    //系统自动补偿参数,用于保存此次校准时的零点设定值，重新校准系统时会更新此参数
    private short zeroOutput;

    //【满度设定置】
    //系统自动补偿参数，，用于保存此次校准时的满度设定值，，重新校准系统时会更新此参数
    private short fullOutput;


    public short getSource() {
        return source;
    }

    /**
     * Stores any short without checking it against the 00 to 07 code list in the field comment. A
     * new object holds 0 here, not the default 03 that comment names.
     */
    public void setSource(short source) {
        this.source = source;
    }

    public short getUnit() {
        return unit;
    }

    /**
     * A new object holds 0 here, not the default 01 named in the field comment.
     */
    public void setUnit(short unit) {
        this.unit = unit;
    }

    public short getAddress() {
        return address;
    }

    /**
     * A new object holds 0 here, not the default 1 from the field comment, and nothing keeps the
     * value inside any address range.
     */
    public void setAddress(short address) {
        this.address = address;
    }

    public short getRate() {
        return rate;
    }

    /**
     * Accepts any short, not only the 0 to 12 codes listed in the field comment.
     */
    public void setRate(short rate) {
        this.rate = rate;
    }

    public short getPoint() {
        return point;
    }

    /**
     * A new object holds 0 here, not the default 3 named in the field comment.
     */
    public void setPoint(short point) {
        this.point = point;
    }

    public short getOffset() {
        return offset;
    }

    public void setOffset(short offset) {
        this.offset = offset;
    }

    public short getLowerRangeLimit() {
        return lowerRangeLimit;
    }

    public void setLowerRangeLimit(short lowerRangeLimit) {
        this.lowerRangeLimit = lowerRangeLimit;
    }

    public short getUpRangeLimit() {
        return upRangeLimit;
    }

    public void setUpRangeLimit(short upRangeLimit) {
        this.upRangeLimit = upRangeLimit;
    }

    public short getZoom() {
        return zoom;
    }

    /**
     * Accepts any short, not only the 0 to 3 levels listed in the field comment.
     */
    public void setZoom(short zoom) {
        this.zoom = zoom;
    }

    public short getTemperature() {
        return temperature;
    }

    /**
     * A new object holds 0 here, not the 600 named in the field comment, until this is called.
     */
    public void setTemperature(short temperature) {
        this.temperature = temperature;
    }

    public short getZeroSampling() {
        return zeroSampling;
    }

    public void setZeroSampling(short zeroSampling) {
        this.zeroSampling = zeroSampling;
    }

    public short getFullSampling() {
        return fullSampling;
    }

    public void setFullSampling(short fullSampling) {
        this.fullSampling = fullSampling;
    }

    public short getZeroOutput() {
        return zeroOutput;
    }

    public void setZeroOutput(short zeroOutput) {
        this.zeroOutput = zeroOutput;
    }

    public short getFullOutput() {
        return fullOutput;
    }

    public void setFullOutput(short fullOutput) {
        this.fullOutput = fullOutput;
    }

    /**
     * Prints the fields in declaration order as name=value pairs, each followed by a space, so the
     * text ends with a trailing space. A fresh instance gives "source=0 unit=0 … fullOutput=0 ".
     */
    @Override
    public String toString() {
        // StringBuffer is synchronized, but this one is local, so only this call ever uses it.
        StringBuffer sb = new StringBuffer();
        // Values print as signed decimals, so a register value above 32767 that was narrowed to
        // short shows as negative; for example, 40000 prints as -25536.
        sb.append("source=" + source + " ");
        sb.append("unit=" + unit + " ");
        sb.append("address=" + address + " ");
        sb.append("rate=" + rate + " ");
        sb.append("point=" + point + " ");
        sb.append("offset=" + offset + " ");
        sb.append("lowerRangeLimit=" + lowerRangeLimit + " ");
        sb.append("upRangeLimit=" + upRangeLimit + " ");
        sb.append("zoom=" + zoom + " ");
        sb.append("temperature=" + temperature + " ");
        sb.append("zeroSampling=" + zeroSampling + " ");
        sb.append("fullSampling=" + fullSampling + " ");
        sb.append("zeroOutput=" + zeroOutput + " ");
        sb.append("fullOutput=" + fullOutput + " ");
        return sb.toString();
    }


}
