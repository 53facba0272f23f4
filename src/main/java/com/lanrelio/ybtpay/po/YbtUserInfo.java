/*
 * Holds a user's account fields as strings set from outside, and counts face-recognition attempts
 * against a fixed limit. The account fields are plain getters and setters with no checks. The
 * attempt count lives only on the static instance returned by getUserInfo, which callers must use
 * to share one count. Callers record each attempt with submitFaceRecognitionCount, ask
 * getFaceRecognitionCounts whether another is allowed, and reset with cleanFaceRecognitionCount.
 * The class still has a public no-argument constructor, so any other instance keeps its own
 * separate count.
 */
package com.lanrelio.ybtpay.po;

import java.io.Serializable;

public class YbtUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userStatus;
    private String accessToken;
    private String userId;
    private String userName;
    private String userRealName;
    private String isPaypwd;
    private String isOpenpay;
    private String medicareNo;
    private String idCard;

    /** Face checks a user may retry before the flow gives up. */
    private static final int MAX_FACE_RECOGNITION_COUNT = 3;
    /**
     * Created when the class loads and never replaced, so every call to getUserInfo returns this
     * same object.
     */
    private static final YbtUserInfo userInfo = new YbtUserInfo();
    /**
     * Transient, so serialization skips it and a deserialized copy starts at 0.
     */
    private transient int faceRecognitionCount;

    /** The process-wide instance that keeps the face-check retry count. */
    public static YbtUserInfo getUserInfo() {
        return userInfo;
    }

    /** true while the user still has face-check retries left. */
    public boolean getFaceRecognitionCounts() {
        // Starting at 0, this returns true for counts 0, 1 and 2; after the third submit the count
        // is 3 and it returns false.
        return faceRecognitionCount < MAX_FACE_RECOGNITION_COUNT;
    }

    public void submitFaceRecognitionCount() {
        // Has no upper bound, so extra calls push the count past the limit, where the check above
        // stays false.
        faceRecognitionCount++;
    }

    public void cleanFaceRecognitionCount() {
        // The only way to allow attempts again once the limit has been reached.
        faceRecognitionCount = 0;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getIsPaypwd() {
        return isPaypwd;
    }

    public void setIsPaypwd(String isPaypwd) {
        this.isPaypwd = isPaypwd;
    }

    public String getIsOpenpay() {
        return isOpenpay;
    }

    public void setIsOpenpay(String isOpenpay) {
        this.isOpenpay = isOpenpay;
    }

    public String getMedicareNo() {
        return medicareNo;
    }

    public void setMedicareNo(String medicareNo) {
        this.medicareNo = medicareNo;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

}
