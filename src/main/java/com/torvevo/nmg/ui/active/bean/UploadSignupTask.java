/*
 * A serializable record of one activity signup: applicant details, member and activity ids, and
 * the files to upload with their byte progress. setStatus changes only memory, while
 * setStatusAndUpdateDB also writes through UploadSignupTaskDao keyed by id, so the id must be set
 * first. Total size, completed size and percent progress are recomputed from the UploadFile list
 * on each call. toArchiveXml turns the description, the activity id and the files' server paths
 * into the XML document for the upload, and equality depends on the id alone.
 */
package com.torvevo.nmg.ui.active.bean;

import android.content.Context;

import com.torvevo.nmg.ui.active.db.UploadSignupTaskDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadSignupTask implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * UploadingSignupAdapter switches on these values to choose the status text and button icon.
     */
    public static final int STATE_ERROR = -1; // 错误
    public static final int STATE_WAITING = 0; // 等待上传
    public static final int STATE_UPLOADING = 1; // 上传中
    public static final int STATE_PAUSE = 2; // 暂停
    public static final int STATE_FINISH = 3; // 上传完成
    public static final int STATE_ARCHIVED = 4; // 上传归档完成


    private int id;
    private String name;
    private String gender;
    private int age;
    private String nation;
    private String phone;
    private String insterest;
    private String description;
    private String image;

    private int memberId;
    private int cmsActivityId;
    private String time;

    private int status;
    private List<UploadFile> uploadFileList;
    /**
     * Built from the Context given to the constructor and used only by setStatusAndUpdateDB.
     */
    private UploadSignupTaskDao taskDao;

    public UploadSignupTask(Context context) {
        this.taskDao = new UploadSignupTaskDao(context);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The field is set before the write, so memory holds the new status even if the database
     * update does not take effect.
     */
    public void setStatusAndUpdateDB(int status) {
        this.status = status;
        this.taskDao.updateStatusById(getId(), status);
    }

    public List<UploadFile> getUploadFileList() {
        return uploadFileList;
    }

    public void setUploadFileList(List<UploadFile> uploadFileList) {
        this.uploadFileList = uploadFileList;
    }

    public boolean isArchived() {
        return getStatus() == STATE_ARCHIVED;
    }

    @Override
    public String toString() {
        return "UploadTask [status=" + status + ", getId()=" + getId() + ", getName()=" + getName() + ", getGender()=" + getGender() + ", getNation()=" + getNation() + ", getAge()=" + getAge() + ", getPhone()=" + getPhone() + ", getInsterest()=" + getInsterest() + ", getDescription()=" + getDescription() + "]";
    }

    @Override
    public boolean equals(Object value) {
        // Two tasks with the same id are equal whatever their other fields hold.
        if (value == null || !(value instanceof UploadSignupTask)) {
            return false;
        }
        return getId() == ((UploadSignupTask) value).getId();
    }

    public long getAllFileTotalSize() {
        long totalSize = 0;
        // A null file list totals 0.
        if (getUploadFileList() != null) {
            for (UploadFile uFile : getUploadFileList()) {
                totalSize += uFile.getTotalBytes();
            }
        }
        return totalSize;
    }

    public long getAllFileCompleteSize() {
        long totalCompleteSize = 0;
        if (getUploadFileList() != null) {
            for (UploadFile uFile : getUploadFileList()) {
                totalCompleteSize += uFile.getCurrentBytes();
            }
        }
        return totalCompleteSize;
    }

    public boolean isAllFileCompleted() {
        // A null or empty file list counts as all completed.
        if (getUploadFileList() != null) {
            for (UploadFile uFile : getUploadFileList()) {
                if (!uFile.isCompleted()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Archived always reports 100. Otherwise, e.g., files of 400 and 600 bytes with 250 and 0 done
     * give 250/1000 = 0.25, so 25. With no files, 0f/0f is NaN and the int cast yields 0.
     */
    public int getProgress() {
        int progress = 0;
        if (isArchived()) {
            progress = 100;
        } else if (getUploadFileList() != null) {
            long attr_total_size = 0;
            long attr_complete_size = 0;
            for (UploadFile uFile : getUploadFileList()) {
                attr_total_size += uFile.getTotalBytes();
                attr_complete_size += uFile.getCurrentBytes();
            }
            float percent = (float) attr_complete_size / (float) attr_total_size;
            // The cast truncates, so 0.999 reports 99, not 100.
            progress = (int) (percent * 100);
        }
        return progress;
    }

    public String toArchiveXml() {
        String videoPath = "";
        List<String> imagePathList = new ArrayList<String>();
        List<UploadFile> files = getUploadFileList();
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                UploadFile file = files.get(i);
                // 1: image, 3: video
                switch (file.getFileType()) {
                    case 1:
                        imagePathList.add(file.getServerPath());
                        break;
                    case 3:
                        // With several video files, the last one in the list wins.
                        videoPath = file.getServerPath();
                        break;
                }
            }
        }

        StringBuffer imageXml = new StringBuffer("");
        System.out.println("............imagePathList.size():" + imagePathList.size());
        for (String imagePath : imagePathList) {
            System.out.println("...............imagePath:" + imagePath);
            // Each picture path is escaped here, which is why imageXml goes into the template
            // unescaped.
            imageXml.append("<picture>").append(escapeXml(imagePath)).append("</picture>");
        }
        // The placeholders take, in order, the description, the video path, the activity id and
        // the picture list. Source is fixed at 2 and the remaining elements stay empty.
        String xmlTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><program><content>%s</content><source>2</source><video>%s</video><audio></audio><keyword></keyword><site></site><longitude></longitude><latitude></latitude><cmsActivityId>%s</cmsActivityId><pictureList>%s</pictureList></program>";
        // A null description becomes the text "null", because escapeXml goes through
        // String.valueOf.
        return String.format(xmlTemplate, escapeXml(getDescription()), escapeXml(videoPath), getCmsActivityId(), imageXml);
    }

    /**
     * Replaces the five XML special characters with entities, e.g. a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;.
     */
    private static String escapeXml(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getCmsActivityId() {
        return cmsActivityId;
    }

    public void setCmsActivityId(int cmsActivityId) {
        this.cmsActivityId = cmsActivityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInsterest() {
        return insterest;
    }

    public void setInsterest(String insterest) {
        this.insterest = insterest;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Cuts the name to length characters plus "...", e.g. "abcdefgh" with 3 gives "abc..."; a null
     * name gives "". A negative length makes subSequence throw.
     */
    public String cutMessage(int length){
        String message = getName();
        if(message != null && message.length() > length){
            message = message.subSequence(0, length).toString() + "...";
        }
        return message != null ? message : "";
    }

}
