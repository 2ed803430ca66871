/*
 * VPN login pair of username and password, with a Gson deserializer that reads those two fields
 * from a JSON object.
 */
package pro.rennotec.onevpnandroid.object;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class Session {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Takes effect only where it is registered with a GsonBuilder for Session.
     */
    public static class SessionDeserializer implements JsonDeserializer<Session> {
        @Override
        public Session deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            Session session = new Session();
            // A missing field makes get return null, and getAsString on it then throws
            // NullPointerException; a number is turned into text.
            session.setUsername(object.get("username").getAsString());
            session.setPassword(object.get("password").getAsString());
            return session;
        }
    }
}
