package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the QuickSDK channel SDK: the game role reported to the channel. */
public class GameRoleInfo {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void setServerID(String value) {
        fields.put("serverId", value);
    }

    public void setServerName(String value) {
        fields.put("serverName", value);
    }

    public void setGameRoleName(String value) {
        fields.put("roleName", value);
    }

    public void setGameRoleID(String value) {
        fields.put("roleId", value);
    }

    public void setGameBalance(String value) {
        fields.put("balance", value);
    }

    public void setVipLevel(String value) {
        fields.put("vip", value);
    }

    public void setGameUserLevel(String value) {
        fields.put("level", value);
    }

    public void setPartyName(String value) {
        fields.put("partyName", value);
    }

    public void setRoleCreateTime(String value) {
        fields.put("createTime", value);
    }

    public void setPartyId(String value) {
        fields.put("partyId", value);
    }

    public void setGameRoleGender(String value) {
        fields.put("gender", value);
    }

    public void setGameRolePower(String value) {
        fields.put("power", value);
    }

    public void setPartyRoleId(String value) {
        fields.put("partyRoleId", value);
    }

    public void setPartyRoleName(String value) {
        fields.put("partyRoleName", value);
    }

    public void setProfessionId(String value) {
        fields.put("professionId", value);
    }

    public void setProfession(String value) {
        fields.put("profession", value);
    }

    public void setFriendlist(String value) {
        fields.put("friendlist", value);
    }

    /** The fields in the order they were set, e.g. "serverId=1 roleName=Hero ...". */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(text.length() == 0 ? "" : " ").append(field.getKey()).append('=').append(field.getValue());
        }
        return text.toString();
    }
}
