/*
 * Holds one start-image record whose sixteen string fields are filled from a JSON object by
 * parseJson and can be passed between Android components as a Parcelable. writeToParcel and the
 * CREATOR's createFromParcel move the same fields in the same order, so the two lists must be
 * edited together. The getters and setters pass each field through with no checks or conversion.
 */
package com.zalratec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StartImage implements Parcelable {
    /**
     * Every field, including the lengths and times, is stored as a String and stays null until
     * parseJson, the CREATOR or a setter sets it.
     */
    private String ID;
    private String EntityType;
    private String EntityId;
    private String PlatformType;
    private String FileType;
    private String SrcAddress;
    private String SrcLength;
    private String ZipAddress;
    private String ZipLength;
    private String OrgID;
    private String CreateTime;
    private String Creator;
    private String UpdateTime;
    private String Updater;
    private String SrcFileName;
    private String ZipFileName;

    /**
     * The no-argument constructor leaves all fields null; createFromParcel relies on it and then
     * copies values in field by field.
     */
    public StartImage(){

    }


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getEntityType() {
        return EntityType;
    }

    public void setEntityType(String entityType) {
        EntityType = entityType;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        EntityId = entityId;
    }

    public String getPlatformType() {
        return PlatformType;
    }

    public void setPlatformType(String platformType) {
        PlatformType = platformType;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getSrcAddress() {
        return SrcAddress;
    }

    public void setSrcAddress(String srcAddress) {
        SrcAddress = srcAddress;
    }

    public String getSrcLength() {
        return SrcLength;
    }

    public void setSrcLength(String srcLength) {
        SrcLength = srcLength;
    }

    public String getZipAddress() {
        return ZipAddress;
    }

    public void setZipAddress(String zipAddress) {
        ZipAddress = zipAddress;
    }

    public String getZipLength() {
        return ZipLength;
    }

    public void setZipLength(String zipLength) {
        ZipLength = zipLength;
    }

    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String orgID) {
        OrgID = orgID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getUpdater() {
        return Updater;
    }

    public void setUpdater(String updater) {
        Updater = updater;
    }

    public String getSrcFileName() {
        return SrcFileName;
    }

    public void setSrcFileName(String srcFileName) {
        SrcFileName = srcFileName;
    }

    public String getZipFileName() {
        return ZipFileName;
    }

    public void setZipFileName(String zipFileName) {
        ZipFileName = zipFileName;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the sixteen fields in declaration order. createFromParcel reads them back by
     * position, so adding, removing or reordering a write without the matching read shifts every
     * later field. Null fields are written as null strings and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(EntityType);
        dest.writeString(EntityId);
        dest.writeString(PlatformType);
        dest.writeString(FileType);
        dest.writeString(SrcAddress);
        dest.writeString(SrcLength);
        dest.writeString(ZipAddress);
        dest.writeString(ZipLength);
        dest.writeString(OrgID);
        dest.writeString(CreateTime);
        dest.writeString(Creator);
        dest.writeString(UpdateTime);
        dest.writeString(Updater);
        dest.writeString(SrcFileName);
        dest.writeString(ZipFileName);
    }

    /**
     * Rebuilds a StartImage from a parcel that writeToParcel produced; Android looks up this
     * public static field by the name CREATOR when unparcelling.
     */
    public static final Creator<StartImage> CREATOR = new Creator<StartImage>() {
        @Override
        public StartImage createFromParcel(Parcel source) {
            // Fields are assigned directly rather than through setters. The reads must follow the
            // write order exactly: for example, the seventh read is SrcLength because SrcLength is
            // the seventh write.
            StartImage item = new StartImage();
            item.ID = source.readString();
            item.EntityType = source.readString();
            item.EntityId = source.readString();
            item.PlatformType = source.readString();
            item.FileType = source.readString();
            item.SrcAddress = source.readString();
            item.SrcLength = source.readString();
            item.ZipAddress = source.readString();
            item.ZipLength = source.readString();
            item.OrgID = source.readString();
            item.CreateTime = source.readString();
            item.Creator = source.readString();
            item.UpdateTime = source.readString();
            item.Updater = source.readString();
            item.SrcFileName = source.readString();
            item.ZipFileName = source.readString();
            return item;
        }

        @Override
        public StartImage[] newArray(int size) {
            // Clamps a negative size to zero, so newArray(-1) returns an empty array instead of
            // throwing NegativeArraySizeException.
            return new StartImage[Math.max(size, 0)];
        }
    };

    /**
     * Copies sixteen keys of the same names into the fields with getString, which turns non-string
     * JSON values such as numbers into text. A missing key throws JSONException at that key. The
     * fields assigned before it are already overwritten and the rest are unchanged, so a failed
     * parse can leave a mixed record.
     */
    public void parseJson(JSONObject jsonObject)throws JSONException {
        ID = jsonObject.getString("ID");
        EntityType = jsonObject.getString("EntityType");
        EntityId = jsonObject.getString("EntityId");
        PlatformType = jsonObject.getString("PlatformType");
        FileType = jsonObject.getString("FileType");
        SrcAddress = jsonObject.getString("SrcAddress");
        SrcLength = jsonObject.getString("SrcLength");
        ZipAddress = jsonObject.getString("ZipAddress");
        ZipLength = jsonObject.getString("ZipLength");
        OrgID = jsonObject.getString("OrgID");
        CreateTime = jsonObject.getString("CreateTime");
        Creator = jsonObject.getString("Creator");
        UpdateTime = jsonObject.getString("UpdateTime");
        Updater = jsonObject.getString("Updater");
        SrcFileName = jsonObject.getString("SrcFileName");
        ZipFileName = jsonObject.getString("ZipFileName");
    }

}
