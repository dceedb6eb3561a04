// Stand-in for a random colour generator: random opaque colours.
package com.d.a.a;

import java.util.Random;

public class b_2 {
    private final Random random = new Random();

    public int xy() {
        return 0xFF000000 | random.nextInt(0x1000000);
    }
}
