/*
 * Plain data record for one user's rank, ids, integral and star totals, level and creation time.
 * Its equals and hashCode are built over the same five fields.
 */
package com.huawei.ardr.entity;

public class UserInfo {
    private int rankNo;
    private int userId;
    private String hwId;
    private int totalIntegrals;
    private int totalStars;
    private String userLv;
    private String userLvName;
    private String createTime;

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public int getTotalIntegrals() {
        return totalIntegrals;
    }

    public void setTotalIntegrals(int totalIntegrals) {
        this.totalIntegrals = totalIntegrals;
    }

    public int getTotalStars() {
        return totalStars;
    }

    public void setTotalStars(int totalStars) {
        this.totalStars = totalStars;
    }

    public String getUserLv() {
        return userLv;
    }

    public void setUserLv(String userLv) {
        this.userLv = userLv;
    }

    public String getUserLvName() {
        return userLvName;
    }

    public void setUserLvName(String userLvName) {
        this.userLvName = userLvName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserInfo userInfo = (UserInfo) o;
        // Only rankNo, userId, totalIntegrals, totalStars and hwId decide equality. userLv,
        // userLvName and createTime are ignored, so records that differ only in those fields are
        // equal.
        return rankNo == userInfo.rankNo &&
                userId == userInfo.userId &&
                totalIntegrals == userInfo.totalIntegrals &&
                totalStars == userInfo.totalStars &&
                hwId.equals(userInfo.hwId);
    }

    @Override
    public int hashCode() {
        // Folds the same five fields as equals with a multiplier of 31, so equal objects get equal
        // hashes. Example: rankNo 1, userId 2, an hwId hash of h, and 0 integrals and stars give
        // 1, then 33, then 1023 + h, then 31 × (1023 + h), and finally 961 × (1023 + h), with int
        // overflow wrapping.
        int result = rankNo;
        result = 31 * result + userId;
        result = 31 * result + hwId.hashCode();
        result = 31 * result + totalIntegrals;
        result = 31 * result + totalStars;
        return result;
    }
}
