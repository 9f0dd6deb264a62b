/*
 * Checks that Start, with no saved login, ends on LandPageActivity and writes a non-empty
 * screenshot to target/start.png.
 */
package campus.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The start command with no saved login ends on the land page and writes its PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startEndsOnTheLandPage() throws Exception {
        // Removing the old file first means the length check can only pass if this run wrote the
        // file; delete just returns false when there is nothing to remove.
        new File("target/start.png").delete();
        assertEquals("com.belvaza.ui.activity.LandPageActivity", new Start().launch().getClass().getName());
        assertTrue(new File("target/start.png").length() > 0);
    }
}
