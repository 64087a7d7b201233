/*
 * Resolves one activity class, builds it through Robolectric and pumps the paused main looper so
 * its posted work runs. It then follows the chain of explicit intents each shown activity records,
 * building and pumping each in turn until none is left. The last activity's decor view is
 * optionally drawn to a PNG, and its view tree is walked and printed. Each activity must be pumped
 * before its started intent is read, or intents posted late are missed.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: does the host's part and no more. Robolectric creates the application from the manifest; this starts the
 * activity named by -Dstart.activity (default: the manifest's launcher), lets it settle, writes a PNG of its window
 * under target/screens/ (where the graphics runtime draws) and prints the texts and clickable ids it shows.
 * Run through start.sh; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // An empty value, which is also the default, means the launcher activity is looked up
        // instead.
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // With no matching activity, get(0) throws IndexOutOfBoundsException; with several,
            // the first is used.
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            name = found.get(0).activityInfo.name;
            // The same intent is reused, so the activity still sees ACTION_MAIN and the LAUNCHER
            // category.
            intent = main.setClassName(app, name);
        } else {
            intent = new Intent().setClassName(app, name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // There are 50 rounds of 20 ms real sleep plus 100 ms of looper time: about 1 s real and 5
        // s simulated. The sleeps give other threads time to post work before the next idle.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // follow the screens the activity starts on its own (a launcher that goes on to Home)
        Activity shown = controller.get();
        Intent next;
        // getNextStartedActivity consumes the recorded intent. An implicit intent, which has no
        // component, ends the chain.
        while ((next = shadowOf(shown).getNextStartedActivity()) != null && next.getComponent() != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            System.out.println("started " + nextType.getName());
            shown = Robolectric.buildActivity(nextType, next).setup().get();
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
        }
        System.out.println("activity " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        // A PNG is written only under NATIVE graphics and only once the decor view has been laid
        // out (width > 0).
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode")) && root.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file is named by the simple class name, so a later run overwrites it.
            File png = new File("target/screens/" + shown.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + png.getAbsolutePath());
        }
        print(root);
    }

    private static void print(View view) {
        // Views that are not VISIBLE are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids not defined in resources, such as generated ones, throw
                // Resources.NotFoundException. The numeric id is printed instead.
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
        }
        // Button extends TextView, so a labelled button prints as text, not as click. Clickable
        // views without an id are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text  " + id + ": " + ((TextView) view).getText());
        } else if (view.isClickable() && !id.isEmpty()) {
            System.out.println("click " + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first, with each parent printed before its children.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
