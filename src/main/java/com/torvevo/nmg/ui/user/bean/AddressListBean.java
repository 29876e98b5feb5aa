/*
 * Gson target for the user's address list; each entry is Serializable, so a whole address can be
 * written by Java serialization, as into a Bundle.
 */
package com.torvevo.nmg.ui.user.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of get_myshippingAddress (Gson): the shipping addresses of the user.
 */
public class AddressListBean {

    private String code;
    private List<ListsBean> lists;

    public String getCode() {
        return code;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean implements Serializable {

        private String id;
        private String userName;
        private String gender;
        private String phoneNumber;
        private String address;
        /**
         * "default" is a Java keyword, so the JSON key is mapped onto defaultX; renaming the field
         * keeps parsing working, but changing the annotation does not.
         */
        @SerializedName("default")
        private String defaultX;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getGender() {
            return gender;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getAddress() {
            return address;
        }

        public String getDefaultX() {
            return defaultX;
        }
    }
}
