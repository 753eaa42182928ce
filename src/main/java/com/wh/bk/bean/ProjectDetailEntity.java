/*
 * Gson target for one project's detail that can also be written to a Parcel and rebuilt. The outer
 * entity parcels its ProjectBean, which parcels its string fields, its participant list as
 * UsersBean entries and its attachment URL list. At each level the constructor must read exactly
 * what writeToParcel wrote, in the same order, because a Parcel is a flat sequence with no field
 * names.
 */
package com.wh.bk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of project/detail. Parcelable, nested beans included, because the detail screen hands it
 * to ScheduleActivity as an extra.
 */
public class ProjectDetailEntity implements Parcelable {
    /**
     * Null when the reply lacks a project; writeParcelable and readParcelable both carry a null
     * through.
     */
    private ProjectBean project;

    public ProjectDetailEntity() {
    }

    protected ProjectDetailEntity(Parcel in) {
        // The class loader lets the Parcel find ProjectBean by the class name that writeParcelable
        // stored ahead of its contents.
        project = in.readParcelable(ProjectBean.class.getClassLoader());
    }

    /**
     * Used by readParcelable and by Intent extras to rebuild the entity.
     */
    public static final Creator<ProjectDetailEntity> CREATOR = new Creator<ProjectDetailEntity>() {
        @Override
        public ProjectDetailEntity createFromParcel(Parcel in) {
            return new ProjectDetailEntity(in);
        }

        @Override
        public ProjectDetailEntity[] newArray(int size) {
            return new ProjectDetailEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the bean's class name and then its own writeToParcel output; flags pass through
        // unchanged.
        dest.writeParcelable(project, flags);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    public ProjectBean getProject() {
        return project;
    }

    /**
     * Project record with identifiers, contract amount, area, customer contact, owner, reviewer
     * and check status, plus dates, participants and attachments; the scalar values are kept as
     * strings, as the reply carries them.
     */
    public static class ProjectBean implements Parcelable {
        private String projectId;
        private String name;
        private String code;
        private String buildOrgName;
        private String contractAmount;
        private String areaCode;
        private String areaName;
        private String customeName;
        private String customePhone;
        private String customeEmail;
        private String userId;
        private String userName;
        private String departName;
        private String checkUserId;
        private String checkUserName;
        private String checkStatus;
        private String visual;
        private String startDate;
        private String endDate;
        /**
         * Participants, parcelled as a typed list so that each entry goes through
         * UsersBean.writeToParcel.
         */
        private List<UsersBean> users;
        // attachment URLs
        private List<String> projectAttachs;

        public ProjectBean() {
        }

        /**
         * Reads 18 strings and then the two lists, matching writeToParcel slot for slot. If a
         * string were inserted after code on the write side only, buildOrgName would receive that
         * value, every later field would shift by one, and the lists would be read from the wrong
         * position.
         */
        protected ProjectBean(Parcel in) {
            projectId = in.readString();
            name = in.readString();
            code = in.readString();
            buildOrgName = in.readString();
            contractAmount = in.readString();
            areaCode = in.readString();
            areaName = in.readString();
            customeName = in.readString();
            customePhone = in.readString();
            userId = in.readString();
            userName = in.readString();
            departName = in.readString();
            checkUserId = in.readString();
            checkUserName = in.readString();
            checkStatus = in.readString();
            visual = in.readString();
            startDate = in.readString();
            endDate = in.readString();
            // createTypedArrayList pairs with writeTypedList and rebuilds each participant through
            // UsersBean.CREATOR; a null list written there comes back null.
            users = in.createTypedArrayList(UsersBean.CREATOR);
            // Pairs with writeStringList, so an absent attachment list stays null after the round
            // trip.
            projectAttachs = in.createStringArrayList();
        }

        public static final Creator<ProjectBean> CREATOR = new Creator<ProjectBean>() {
            @Override
            public ProjectBean createFromParcel(Parcel in) {
                return new ProjectBean(in);
            }

            @Override
            public ProjectBean[] newArray(int size) {
                return new ProjectBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the contract with the Parcel constructor above; keep both sequences of
            // calls in step when adding a field.
            dest.writeString(projectId);
            dest.writeString(name);
            dest.writeString(code);
            dest.writeString(buildOrgName);
            dest.writeString(contractAmount);
            dest.writeString(areaCode);
            dest.writeString(areaName);
            dest.writeString(customeName);
            dest.writeString(customePhone);
            dest.writeString(userId);
            dest.writeString(userName);
            dest.writeString(departName);
            dest.writeString(checkUserId);
            dest.writeString(checkUserName);
            dest.writeString(checkStatus);
            dest.writeString(visual);
            dest.writeString(startDate);
            dest.writeString(endDate);
            // Writes a count and then each participant's three strings; a null list is written as
            // a marker that reads back as null.
            dest.writeTypedList(users);
            dest.writeStringList(projectAttachs);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getBuildOrgName() {
            return buildOrgName;
        }

        public String getContractAmount() {
            return contractAmount;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getCustomeName() {
            return customeName;
        }

        public String getCustomePhone() {
            return customePhone;
        }

        public String getCustomeEmail() {
            return customeEmail;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getDepartName() {
            return departName;
        }

        public String getCheckUserId() {
            return checkUserId;
        }

        public String getCheckUserName() {
            return checkUserName;
        }

        public String getCheckStatus() {
            return checkStatus;
        }

        public String getVisual() {
            return visual;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public List<String> getProjectAttachs() {
            return projectAttachs;
        }

        /**
         * One participant of a project: user ID, display name and department code.
         */
        public static class UsersBean implements Parcelable {
            private String userId;
            private String userName;
            private String departCode;

            public UsersBean() {
            }

            /**
             * Same three-field order as writeToParcel below.
             */
            protected UsersBean(Parcel in) {
                userId = in.readString();
                userName = in.readString();
                departCode = in.readString();
            }

            public static final Creator<UsersBean> CREATOR = new Creator<UsersBean>() {
                @Override
                public UsersBean createFromParcel(Parcel in) {
                    return new UsersBean(in);
                }

                @Override
                public UsersBean[] newArray(int size) {
                    return new UsersBean[size];
                }
            };

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(userId);
                dest.writeString(userName);
                dest.writeString(departCode);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getDepartCode() {
                return departCode;
            }
        }
    }
}
