package com.melvalor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: starts activities as a phone's activity manager would (each
 * started intent becomes the top screen, finished screens go and hand their result back), and runs
 * the main looper while requests answer from their own threads.
 */
public class Phone {
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent intent;
        int requestCode = -1;
    }

    private final List<Screen> mStack = new ArrayList<>();
    /** Intents for other apps (browser, store, settings): a phone would leave the app for them. */
    public final List<Intent> outside = new ArrayList<>();
    /** How the user answers the system's permission prompts. */
    public boolean allowPermissions = true;
    private Object mAnsweredRequest;

    /** Starts the launcher activity of the manifest, as tapping the app's icon does. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent, null, -1);
        return top();
    }

    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller, int requestCode) {
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                outside.add(intent);
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!mStack.isEmpty()) close(mStack.remove(mStack.size() - 1), false);
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = mStack.size() - 1; i >= 0; i--) {
                    if (mStack.get(i).controller.get().getClass() != cls) continue;
                    while (mStack.size() > i + 1) close(mStack.remove(mStack.size() - 1), false);
                    Screen s = mStack.remove(i);
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) { // the screen stays and gets the intent
                        mStack.add(s);
                        s.controller.newIntent(intent).restart().resume();
                        return;
                    }
                    close(s, false);
                    break;
                }
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                for (Screen s : mStack) {
                    if (s.controller.get().getClass() == cls) {
                        mStack.remove(s);
                        if (!mStack.isEmpty()) mStack.get(mStack.size() - 1).controller.pause().stop();
                        mStack.add(s);
                        s.controller.newIntent(intent).restart().resume();
                        return;
                    }
                }
            }
            if (!mStack.isEmpty()) mStack.get(mStack.size() - 1).controller.pause();
            Screen screen = new Screen();
            screen.controller = Robolectric.buildActivity(cls, intent);
            screen.caller = caller;
            screen.intent = intent;
            screen.requestCode = requestCode;
            mStack.add(screen);
            screen.controller.setup();
            // As on Android 9+: the screen below stops and saves its state after the new one resumed.
            if (mStack.size() > 1) mStack.get(mStack.size() - 2).controller.stop().saveInstanceState(new android.os.Bundle());
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no activity for " + intent, e);
        }
    }

    private void close(Screen screen, boolean resumeBelow) {
        Activity activity = screen.controller.get();
        ShadowActivity shadow = shadowOf(activity);
        screen.controller.pause().stop().destroy();
        if (!resumeBelow || mStack.isEmpty()) return;
        Screen below = mStack.get(mStack.size() - 1);
        // As the activity manager does: the result goes to whoever asked, the activity or its fragment.
        if (screen.requestCode >= 0 && screen.caller == below.controller.get()) {
            shadowOf(screen.caller).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        below.controller.restart().resume();
    }

    /** One round: runs what is due on the main looper, then starts and closes screens as asked. */
    public void step(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Activity top = top();
        if (top != null) answerPermissionRequest(top);
        ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
        if (next == null && top == null) {
            Intent plain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (plain != null) start(plain, null, -1);
        } else if (next != null) {
            start(next.intent, top, next.requestCode);
        }
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Screen s = mStack.get(i);
            if (s.controller.get().isFinishing()) {
                mStack.remove(i);
                close(s, i == mStack.size());
            }
        }
    }

    private void answerPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == mAnsweredRequest) return;
        mAnsweredRequest = request;
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allowPermissions ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allowPermissions) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The top screen is recreated from its saved state, as a rotation does; returns the new instance. */
    public Activity rotate() {
        mStack.get(mStack.size() - 1).controller.recreate();
        step(100);
        return top();
    }

    /** The user leaves the app (home) for awayMillis of wall-clock time and comes back to the same screen. */
    public void leaveAndReturn(Activity activity, long awayMillis) {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(activity);
        in.callActivityOnSaveInstanceState(activity, new android.os.Bundle());
        in.callActivityOnStop(activity);
        try {
            Thread.sleep(awayMillis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        step(1000);
        in.callActivityOnRestart(activity);
        in.callActivityOnStart(activity);
        in.callActivityOnResume(activity);
        step(100);
    }

    /** Runs the phone until the condition holds, at most timeoutMillis of real time. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        // The bound is only a guard against a hang: a loaded machine (CI beside other work) gets three times as long.
        long end = System.currentTimeMillis() + 3 * timeoutMillis;
        while (System.currentTimeMillis() < end) {
            step(50);
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs until an activity of the given class is the top screen. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> cls, long timeoutMillis) {
        if (!runUntil(() -> cls.isInstance(top()), timeoutMillis)) {
            throw new AssertionError("expected " + cls.getSimpleName() + " on top but was " + (top() == null ? "nothing" : top().getClass().getSimpleName() + " showing " + visibleTexts(top().getWindow().getDecorView()))
                    + (popup() == null ? "" : " and the alert " + visibleTexts(popup())));
        }
        return (T) top();
    }

    /** The content of the popup alert (melvaLorAlertView) that shows now, or null. */
    public static View popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    /** The shown view under root whose text is the given text (ignoring case), or null. */
    public static View findText(View root, String text) {
        if (root == null || !root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equalsIgnoreCase(text)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view with that text on the top screen, or on the popup alert when one shows. */
    public void tap(String text) {
        View root = popup() != null ? popup() : top().getWindow().getDecorView();
        View view = findText(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + visibleTexts(root));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        step(100);
    }

    /** The texts that the top screen shows. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the view into a PNG file (needs @GraphicsMode(NATIVE) for real pixels). */
    public static void screenshot(View view, File file) throws Exception {
        int w = view.getWidth() > 0 ? view.getWidth() : 1080;
        int h = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
