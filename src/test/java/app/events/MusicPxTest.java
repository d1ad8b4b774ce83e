package app.events;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.geometry.Vector2;
import app.render2.Renderer;
@RunWith(RobolectricTestRunner.class)
public class MusicPxTest {
    static String px(Phone ph, Vector2 p) { float[] m = ((Renderer<?>) ph.game().screen).viewMatrix.values;
        return Math.round((p.x - m[12]) / m[0]) + " " + Math.round(ph.h - (p.y - m[13]) / m[5]); }
    @Test public void px() throws Exception {
        Phone ph = new Phone(1280, 720);
        System.out.println("kit0 " + px(ph, ((app.areaselect.AreaSelectScene) ph.game().screen).buttons[0].center));
        MixerScreen kit = ph.openKit(0);
        for (int i = 0; i < 4; i++) System.out.println("btn" + i + " " + px(ph, kit.mixerPanel.buttons[i].center));
        TakeTest t = new TakeTest(); t.kit = kit;
        for (int p : new int[]{35, 41, 47}) System.out.println("drum" + p + " " + px(ph, t.drum(p).center));
    }
}
