package iconpacks;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import io.reactivex.rxjava3.core.Observable;
import lists.IconUrls;

/** An installed icon pack (a launcher theme app) and the icons its drawable.xml lists. */
public class IconPack {
    public final String name;
    public final String packageName;
    private final Context context;

    public IconPack(Context context, String name, String packageName) {
        this.context = context;
        this.name = name;
        this.packageName = packageName;
    }

    public Observable<IconPackIcon> getIcons() {
        return Observable.create(emitter -> {
            Resources res = context.getPackageManager().getResourcesForApplication(packageName);
            int id = res.getIdentifier("drawable", "xml", packageName);
            if (id != 0) {
                XmlResourceParser parser = res.getXml(id);
                try {
                    for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                        String drawable = type == XmlPullParser.START_TAG && "item".equals(parser.getName()) ? parser.getAttributeValue(null, "drawable") : null;
                        if (drawable != null) emitter.onNext(new IconPackIcon(this, drawable));
                    }
                } finally {
                    parser.close();
                }
            }
            emitter.onComplete();
        });
    }

    public static class IconPackIcon {
        private final IconPack pack;
        private final String name;

        public IconPackIcon(IconPack pack, String name) {
            this.pack = pack;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getUri() {
            return IconUrls.getUri(pack.packageName, name).toString();
        }
    }
}
