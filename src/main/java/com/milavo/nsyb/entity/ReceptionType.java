/*
 * Menu entry made of an image resource id, a name and a type code, with optional right-side
 * decorations. The overloaded constructors set only the fields they take, and the other fields
 * keep their declared defaults.
 */
package com.milavo.nsyb.entity;

public class ReceptionType {
    private int imageRes;
    private String name;
    private int type;// 对应调起不同的界面：1 附近好物，2 认证补贴，3 云商学堂

    /**
     * Defaults to an empty string rather than null, so the field can be shown without a null
     * check. Only the String constructor or the setter changes it.
     */
    private String rightTopContent = "";
    /**
     * Defaults to -1, which matches neither listed value. Only the int four-argument constructor
     * or the setter changes it.
     */
    private int rightImageResType = -1;// 0 是最新活动，1 是绿色分割线

    /**
     * Leaves imageRes 0, name null and type 0, while the two right-side fields keep their defaults
     * "" and -1.
     */
    public ReceptionType() {
    }

    public ReceptionType(int ImageRes, String Name, int type) {
        imageRes = ImageRes;
        name = Name;
        this.type = type;
    }

    /**
     * Java picks this overload or the String one by the type of the fourth argument. For example,
     * (res, name, 1, 0) sets rightImageResType to 0 and leaves rightTopContent as "".
     */
    public ReceptionType(int ImageRes, String Name, int type, int rightImageResType) {
        imageRes = ImageRes;
        name = Name;
        this.type = type;
        this.rightImageResType = rightImageResType;
    }

    public ReceptionType(int ImageRes, String Name, int type, String rightTopContent) {
        imageRes = ImageRes;
        name = Name;
        this.type = type;
        this.rightTopContent = rightTopContent;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRightTopContent() {
        return rightTopContent;
    }

    public void setRightTopContent(String rightTopContent) {
        this.rightTopContent = rightTopContent;
    }

    public int getRightImageResType() {
        return rightImageResType;
    }

    public void setRightImageResType(int rightImageResType) {
        this.rightImageResType = rightImageResType;
    }
}
