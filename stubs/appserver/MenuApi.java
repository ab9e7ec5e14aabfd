package appserver;

import org.json.JSONObject;

/** The start's request: {@code m=getMenu} answers the news, picture and film columns of the seed. */
public final class MenuApi {
    final JSONObject menu = AppServer.seed("menu.json");
    /** A test sets this to make the server refuse the menu. */
    public int status = 1;

    MenuApi(AppServer server) {
        server.on("getMenu", (form, files) -> new JSONObject(menu.toString()).put("status", status));
    }
}
