/*
 * The top of a three-level tree that can be parceled: a section holds TradeGroup entries, and each
 * group holds TradeItem entries. Code and name have setters and null-safe getters, but toString()
 * returns the raw name. The groups list is set only through setGroups() or by unparceling. When a
 * section is parceled, every nested group and item goes with it, because each level writes its
 * children as a typed list.
 */
package app.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 交易品种类别信息
 */
public class TradeSection implements Parcelable {

    /**
     * 分组数据集合
     */
    public ArrayList<TradeGroup> groups;
    /**
     * 品种分类代码
     */
    public String code;
    /**
     * 品种分类名称
     */
    public String name;

    public TradeSection() {
    }

    /**
     * 获取分组数据集合
     */
    public ArrayList<TradeGroup> getGroups() {
        return groups;
    }

    /**
     * 获取品种分类代码
     */
    public String getCode() {
        return (code == null) ? "" : code;
    }

    /**
     * 获取品种分类名称
     */
    public String getName() {
        return (name == null) ? "" : name;
    }

    /**
     * 设置分组数据集合
     *
     * @param groups 分组数据
     */
    public void setGroups(ArrayList<TradeGroup> groups) {
        this.groups = groups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(name);
        // Writes code, then name, then the groups. Each group writes its own items, so the order
        // here must match the Parcel constructor below.
        parcel.writeTypedList(groups);
    }

    public TradeSection(Parcel in) {
        code = in.readString();
        name = in.readString();
        // Each group is rebuilt through TradeGroup.CREATOR, which in turn rebuilds its items.
        groups = in.createTypedArrayList(TradeGroup.CREATOR);
    }

    public static final Creator<TradeSection> CREATOR = new Creator<TradeSection>() {
        @Override
        public TradeSection createFromParcel(Parcel in) {
            return new TradeSection(in);
        }

        @Override
        public TradeSection[] newArray(int size) {
            return new TradeSection[size];
        }
    };

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

}
