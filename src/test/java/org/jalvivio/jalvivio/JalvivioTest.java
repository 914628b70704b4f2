/*
 * Runs Example with standard output captured and checks the exact sequence of messages the players
 * receive.
 */
package org.jalvivio.jalvivio;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class JalvivioTest {
    @Test
    public void exampleRunsEveryJob() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Player.sendMessage prints to System.out, so redirecting it here collects the messages,
        // and autoflush keeps each line from sitting in a buffer.
        System.setOut(new PrintStream(out, true));
        // Example.main never reads its arguments, so null is passed.
        Example.main(null);
        assertEquals("""
        Ann < §aAFK timeout is now 1 minute(s).
        Bob < §cNo permission.
        Ann < §7You are AFK.
        Ann < §7Ann is AFK.
        Bob < §7Ann is AFK.
        Bob < §7You are AFK.
        Ann < §7Bob is AFK.
        Bob < §7Bob is AFK.
        Bob < §7Welcome back.
        Ann < §7Bob is back.
        Bob < §7Bob is back.
        Ann < §7Welcome back.
        Ann < §7Ann is back.
        Bob < §7Ann is back.
        """, out.toString());
    }
}
