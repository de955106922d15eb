/*
 * Exercises the plug-in loading layer with a class loader that maps plugin.X and com.aube.views.X
 * names onto this test's nested classes. That loader is wrapped, together with a separate
 * Resources object, in a DLPluginPackage. Each nested view records its getResources() into INITED
 * from initViews, so tests can count initializations and check that each saw the package's
 * resources. The tests cover module registration and layout inflation through
 * PluginPackageManager, each DynamicLoaderHelper loader, null results on bad input, XML inflation
 * through plug-in contexts, and BlurViewDecorator resolving classes through a context's loader.
 */
package com.telmetor.baseframework.dynamicload;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmetor.baseframework.dynamicload.video.DLVideoLayout;
import com.talvadex.dynamicload.internal.DLPluginPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicLoadTest {
    /** The "plug-in" loader: plugin.X and com.aube.views.X name this test's nested class X. */
    static final ClassLoader LOADER = new ClassLoader(DynamicLoadTest.class.getClassLoader()) {
        @Override
        protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException {
            boolean ours = n.startsWith("plugin.") || n.startsWith("com.aube.views.");
            // Keeps only the simple name after the last dot, so plugin.Config becomes
            // DynamicLoadTest$Config. All other names go to the parent unchanged.
            return super.loadClass(ours ? DynamicLoadTest.class.getName() + "$" + n.substring(n.lastIndexOf('.') + 1) : n, r);
        }
    };
    /**
     * It is static because the plug-in views are created by class name and hold no reference to
     * the test instance. setUp clears it between tests.
     */
    static final List<Object> INITED = new ArrayList<Object>();
    static final int LAYOUT = android.R.layout.simple_list_item_1;

    Application app;
    Resources res;
    DLPluginPackage pkg;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Resources r = app.getResources();
        // A new Resources over the same assets, so assertSame can tell the package's resources
        // apart from the application's.
        res = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration());
        pkg = new DLPluginPackage(LOADER, res, "plugin.pkg");
        INITED.clear();
    }

    @Test
    public void inflatesPluginLayoutByModule() {
        PluginPackageManager m = PluginPackageManager.getInstance();
        m.putModule("mod8", pkg);
        assertTrue(m.hasModule("mod8"));
        assertSame(pkg, m.getModule("mod8"));
        // mod8 resolves to pkg. The true flag picks Config's widget class and false picks its
        // list-item class, and exactly one view was initialized.
        DLLayout w = m.inflatePluginLayout(app, "mod8", "plugin.Config", true);
        assertTrue(w instanceof Widget);
        assertSame(pkg, w.getDLPluginPackage());
        assertSame(res, w.getResources());
        assertEquals(1, INITED.size());
        assertSame(res, INITED.get(0));
        assertTrue(m.inflatePluginLayout(app, pkg, "plugin.Config", false) instanceof Item);
    }

    @Test
    public void loadsEachKindOfPluginView() {
        DLContentView c = DynamicLoaderHelper.loadContentView(app, pkg, "plugin.Content");
        DLViewGroup g = DynamicLoaderHelper.loadTargetViewGroup(app, pkg, "plugin.Group");
        DLView v = DynamicLoaderHelper.loadTargetView(app, pkg, "plugin.Single");
        DLVideoLayout vl = DynamicLoaderHelper.loadVideoLayout(app, pkg, "plugin.Vid");
        assertTrue(c instanceof Content && g instanceof Group && v instanceof Single && vl instanceof Vid);
        assertSame(pkg, c.getDLPluginPackage());
        assertSame(pkg, g.getDLPluginPackage());
        assertSame(pkg, v.getDLPluginPackage());
        assertSame(pkg, vl.getDLPluginPackage());
        // One initViews call for each of the four loaded views, and each saw the package
        // resources.
        assertEquals(4, INITED.size());
        for (Object o : INITED) assertSame(res, o);
        // loadTargetClass returns an instance of the named class, here the Config inflater.
        assertTrue(DynamicLoaderHelper.loadTargetClass(app, pkg, "plugin.Config") instanceof Config);
    }

    @Test
    public void failedLoadsGiveNull() {
        PluginPackageManager m = PluginPackageManager.getInstance();
        m.putModule("mod8", pkg);
        // A blank module name, an empty class name, an unknown module, a class the loader cannot
        // find, and a null package each give null rather than throwing.
        assertNull(m.inflatePluginLayout(app, " ", "plugin.Config", true));
        assertNull(m.inflatePluginLayout(app, "mod8", "", true));
        assertNull(m.inflatePluginLayout(app, "no-such-module", "plugin.Config", true));
        assertNull(m.inflatePluginLayout(app, "mod8", "plugin.Missing", true));
        assertNull(m.inflatePluginLayout(app, (DLPluginPackage) null, "plugin.Config", true));
        String x = "plugin.Missing";
        assertNull(DynamicLoaderHelper.loadContentView(app, pkg, x));
        assertNull(DynamicLoaderHelper.loadTargetViewGroup(app, pkg, x));
        assertNull(DynamicLoaderHelper.loadTargetView(app, pkg, x));
        assertNull(DynamicLoaderHelper.loadVideoLayout(app, pkg, x));
        assertNull(DynamicLoaderHelper.loadTargetLayout(app, pkg, x));
        assertNull(DynamicLoaderHelper.loadTargetClass(app, pkg, x));
        assertNull(DynamicLoaderHelper.loadTargetView(app, pkg, "plugin.Content")); // wrong kind
    }

    @Test
    public void inflatesPluginXml() {
        Content c = new Content(app);
        c.injectPluginPackage(pkg);
        // Inflating through a plug-in view gives a view whose context reports the plug-in loader,
        // the package name and the package resources.
        TextView tv = (TextView) c.inflate(LAYOUT, null, false);
        assertEquals(android.R.id.text1, tv.getId());
        assertSame(LOADER, tv.getContext().getClassLoader());
        assertEquals("plugin.pkg", tv.getContext().getPackageName());
        assertSame(res, tv.getContext().getResources());

        Widget w = new Widget(app);
        w.injectPluginPackage(pkg);
        // With a root and attach set to true, inflate returns the root, and the inflated view
        // becomes its first child.
        assertSame(w, w.inflate(LAYOUT, w, true));
        assertEquals(android.R.id.text1, w.getChildAt(0).getId());

        DLFragment f = new DLFragment();
        f.injectPlugin(pkg);
        assertSame(res, f.getDLResources());
        // getAssertManager hands back the package resources' AssetManager.
        assertSame(res.getAssets(), f.getAssertManager());
        assertTrue(f.inflate(LayoutInflater.from(app), LAYOUT, null, false) instanceof TextView);

        ImageView img = new ImageView(app);
        // The image and background resource ids are resolved and applied through the plug-in
        // view's helpers.
        c.setImgWithRes(img, android.R.drawable.ic_delete);
        assertNotNull(img.getDrawable());
        c.setBgWithRes(img, android.R.color.black);
        assertEquals(Color.BLACK, ((ColorDrawable) img.getBackground()).getColor());
    }

    @Test
    public void createsBlurViewFromContextLoader() throws Exception {
        // BlurViewDecorator finds its class through the context's loader. With LOADER, true gives
        // RealtimeBlurView and false gives BlurringView. With the plain application, the class is
        // not found and ClassNotFoundException propagates.
        Context ctx = new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() { return LOADER; }
        };
        assertTrue(BlurViewDecorator.createBlurView(ctx, true) instanceof RealtimeBlurView);
        assertTrue(BlurViewDecorator.createBlurView(ctx, false) instanceof BlurringView);
        try {
            BlurViewDecorator.createBlurView(app, true);
            fail();
        } catch (ClassNotFoundException expected) {
        }
    }

    /**
     * Names the widget and list-item classes that inflatePluginLayout chooses between by its
     * boolean flag.
     */
    public static class Config extends DLClassInflate {
        public Config(Context c) { super(c); }
        public String getWidgetClass() { return "plugin.Widget"; }
        public String getListItemClass() { return "plugin.Item"; }
    }

    /**
     * A minimal video layout in which only initViews does anything, recording the resources it
     * sees.
     */
    public static class Vid extends DLVideoLayout {
        public Vid(Context c) { super(c); }
        public void initViews() { INITED.add(getResources()); }
        public void fillData(Object item) {}
        public void registToManager(IPositionManager m) {}
        public void unreistFromManager(IPositionManager m) {}
        public int[] getLocations() { return null; }
        public void notifyAnim(int index) {}
    }

    /**
     * Widget and Item extend Vid so the tests can tell them apart by type while sharing its
     * recording initViews.
     */
    public static class Widget extends Vid {
        public Widget(Context c) { super(c); }
    }

    public static class Item extends Vid {
        public Item(Context c) { super(c); }
    }

    public static class Content extends DLContentView {
        public Content(Context c) { super(c); }
        public void initViews() { INITED.add(getResources()); }
        public void initData() {}
        public void onResume() {}
        public void onDestroy() {}
        public void onReady() {}
        public void executePushEvent(String data) {}
    }

    public static class Single extends DLView {
        public Single(Context c) { super(c); }
        public void initViews() { INITED.add(getResources()); }
    }

    public static class Group extends DLViewGroup {
        public Group(Context c) { super(c); }
        public void initViews() { INITED.add(getResources()); }
        protected void onLayout(boolean changed, int l, int t, int r, int b) {}
    }

    /**
     * RealtimeBlurView and BlurringView are reached by their simple names through LOADER when the
     * decorator asks for them.
     */
    public static class RealtimeBlurView extends BlurViewDecorator {
        public RealtimeBlurView(Context c) { super(c); }
    }

    public static class BlurringView extends BlurViewDecorator {
        public BlurringView(Context c) { super(c); }
    }
}
