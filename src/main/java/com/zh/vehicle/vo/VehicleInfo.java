/*
 * Holds one vehicle record as plain strings plus an int recognition state, each with a getter and
 * setter, and renders the record as labelled text. Callers fill it through the setters and then
 * read getIDText, which joins ten of the fields into one newline-separated block. The type field
 * and recognState are not part of that text.
 */
package com.zh.vehicle.vo;

public class VehicleInfo {

    private String cardNo;
    private String name;
    private String type;
    private String address;
    private String useCharace;
    private String model;
    private String vin;
    private String engine_pn;
    private String registerdate;
    private String issuaedate;
    
    /**
     * Stored and returned as given, with no range check here; it is 0 until set.
     */
    private int recognState;
    private String vechieleType;

    public String getVechieleType() {
        return vechieleType;
    }

    public void setVechieleType(String vechieleType) {
        this.vechieleType = vechieleType;
    }

    public int getRecognState() {
        return recognState;
    }

    public void setRecognState(int recognState) {
        this.recognState = recognState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardno) {
        this.cardNo = cardno;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUseCharace() {
        return useCharace;
    }

    public void setUseCharace(String useCharace) {
        this.useCharace = useCharace;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngine_pn() {
        return engine_pn;
    }

    public void setEngine_pn(String engine_pn) {
        this.engine_pn = engine_pn;
    }

    public String getRegisterdate() {
        return registerdate;
    }

    public void setRegisterdate(String registerdate) {
        this.registerdate = registerdate;
    }

    public String getIssuaedate() {
        return issuaedate;
    }

    public void setIssuaedate(String issuaedate) {
        this.issuaedate = issuaedate;
    }

    /**
     * Builds the text in a fixed order, one label and value per line, each line ending in a
     * newline, so ten fields give ten lines with a trailing newline. A field left unset is
     * appended as the text null, because StringBuffer.append prints a null reference that way.
     */
    public String getIDText() {
        StringBuffer strBuf = new StringBuffer();

        strBuf.append("号牌号码：").append(cardNo).append("\n");
        // The vehicle-type line reads vechieleType, not the type field.
        strBuf.append("车辆类型：").append(vechieleType).append("\n");
        strBuf.append("所有人：").append(name).append("\n");
        strBuf.append("住址：").append(address).append("\n");
        strBuf.append("使用性质：").append(useCharace).append("\n");
        strBuf.append("品牌型号：").append(model).append("\n");
        strBuf.append("车辆识别代码：").append(vin).append("\n");
        strBuf.append("发动机号码：").append(engine_pn).append("\n");
        strBuf.append("注册日期：").append(registerdate).append("\n");
        strBuf.append("发证日期：").append(issuaedate).append("\n");

        return strBuf.toString();
    }

}
