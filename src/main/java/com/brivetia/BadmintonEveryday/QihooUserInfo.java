/*
 * Turns the user object from a sign-in result into an id and a name, and tells whether a usable
 * user came back.
 */
package com.brivetia.BadmintonEveryday;

import android.text.TextUtils;

import org.json.JSONObject;

/** The signed-in user, read from the login result's user object. */
public class QihooUserInfo
{
    private String id;
    private String name;

    public static QihooUserInfo parseUserInfo(JSONObject json)
    {
        QihooUserInfo info = new QihooUserInfo();
        // optString gives "" for a missing key, so a JSON object without "id" still yields a
        // non-null id.
        info.id = json.optString("id");
        info.name = json.optString("name");
        return info;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public boolean isValid()
    {
        // A user whose id came back empty, such as one parsed from {"name":"nobody"}, counts as
        // invalid.
        return !TextUtils.isEmpty(id);
    }
}
