/*
 * Checks that the common configuration fetched at start is cached under CommonConfig and parsed
 * into GlobalManager.commonConfig. It then checks that a second onCreate restores the field from
 * that cache straight away.
 */
package com.SydaVel.Petbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.SydaVel.Petbook.Manager.GlobalManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void configurationArrivesAndIsCachedForTheNextStart() {
        waitFor(() -> GlobalManager.getInstance().getValue("CommonConfig") != null);
        assertEquals("狗", GlobalManager.commonConfig.getSpeciesList().get(0).getSpeciesNameZh());

        // The next start reads the cached copy before the network answers.
        GlobalManager.commonConfig = null;
        // Reruns the application's start code with the cached value still stored.
        RuntimeEnvironment.getApplication().onCreate();
        assertNotNull(GlobalManager.commonConfig);
        // The restored copy matches the fetched one: two species.
        assertEquals(2, GlobalManager.commonConfig.getSpeciesList().size());
    }
}
