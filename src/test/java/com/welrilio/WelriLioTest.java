/*
 * Drives the plug-in end to end through a scripted Server in a temporary folder. Each line given
 * to run is a command such as "join alice", "alice right 4 64 4" or "alice /claim", and what the
 * server prints is caught in one buffer and matched as text. Each test gets a fresh server, while
 * restart and the manual stop and start calls reuse the folder, so saved JSON is read back. claims
 * reads WelriLio.getInstance(), which is the plug-in of the latest start.
 */
package com.welrilio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WelriLioTest {

    @TempDir
    File folder;
    /**
     * Kept across restarts, since every start wraps this same buffer; run resets it before each
     * call.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(buffer, true, StandardCharsets.UTF_8));
        server.start();
    }

    private void restart() throws Exception {
        server.stop();
        start();
    }

    /**
     * Returns only what these lines printed; a player's messages appear prefixed, as in "[alice]
     * Usage: …".
     */
    private String run(String... lines) {
        buffer.reset();
        for (String line : lines) server.run(line);
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private String block(String at) {
        return run("block " + at).trim();
    }

    private int claims() {
        return WelriLio.getInstance().getClaimManager().getClaims().size();
    }

    /** alice claims 0,0 to 4,4 with the shovel; bob is a player, admin an op holding a stick. */
    private void aliceClaims() {
        // The corners come high first, so this also depends on Claim sorting them.
        run("join alice", "join bob", "join admin op", "admin give STICK", "alice /claim", "alice right 4 64 4", "alice right 0 64 0");
    }

    @Test
    void shovelCornersCreateAClaim() throws Exception {
        run("join alice");
        assertTrue(run("console /claim").contains("[console] Only players can use this command."));
        assertTrue(run("alice /claim").contains("You received a Claim Shovel!"));
        assertTrue(run("alice right 0 64 0").contains("First corner selected! (0, 0)"));
        // The first corner is marked with glowstone until the claim is made, then turns back to
        // grass.
        assertEquals("GLOWSTONE", block("0 64 0"));
        String created = run("alice right 4 64 4");
        assertTrue(created.contains("Claim created! (25 blocks claimed)"));
        // The second click shows a dust particle over the centre of block 4,64,4, one block up.
        assertTrue(created.contains("DUST at world 4.5 65.0 4.5"));
        assertEquals("GRASS_BLOCK", block("0 64 0"));
        assertTrue(Files.readString(new File(folder, "plugins/WelriLio/claims.json").toPath()).contains("\"ownerName\": \"alice\""));
    }

    @Test
    void refusedCornersLeaveNoClaimAndNoMarker() {
        aliceClaims();
        // Water at 12,64,12 lies inside the 10..14 square. Water at 9,66,16 lies in the 8..10 ×
        // 10..18 rectangle but two blocks above the grass top, so liquid is expected to be found
        // above the clicked height.
        run("block 12 64 12 world WATER", "block 9 66 16 world WATER");
        // Each row is lines to run followed by the expected text: 11,11 makes 4 blocks, 10,20 is
        // one block wide, 110,110 makes 101 × 101 = 10201, and 2,2 reaches alice's claim.
        String[][] cases = {
                {"alice right 10 64 10", "alice right 11 64 11", "Claim is too small!"},
                {"alice right 10 64 10", "alice right 10 64 20", "No straight lines."},
                {"alice right 10 64 10", "alice right 110 64 110", "Claim exceeds your limit of 10000 blocks!"},
                {"alice right 10 64 10", "alice right 2 64 2", "overlaps with an existing claim!"},
                {"alice right 10 64 10", "alice right 14 64 14", "Claim contains water or lava!"},
                {"alice right 10 64 10", "alice right 8 64 18", "Claim contains water or lava!"},
                {"alice right 12 64 12", "You cannot claim on water or lava!"},
                {"alice left 10 64 10", "You cannot mine with the claim shovel!"},
                {"alice right 10 64 10", "alice tp 0 65 0 world_nether", "alice right 14 64 14", "Both corners must be in the same world!"},
        };
        for (String[] lines : cases) {
            String expected = lines[lines.length - 1];
            // copyOf drops the expected text, which also labels a failing assertion.
            assertTrue(run(java.util.Arrays.copyOf(lines, lines.length - 1)).contains(expected), expected);
            // A refusal must also take the glowstone marker off 10,64,10.
            assertEquals("GRASS_BLOCK", block("10 64 10"), expected);
        }
        assertEquals(1, claims());
    }

    @Test
    void stickShowsAClaimAsAColumnBetweenItsCorners() {
        aliceClaims();
        // The stick finds the claim at y 200, since claims cover every height.
        String info = run("admin right 4 200 0");
        assertTrue(info.contains("Owner: alice"));
        assertTrue(info.contains("Area: 25 blocks"));
        assertTrue(info.contains("Location: 0, 0 to 4, 4"));
        assertTrue(run("admin right 5 64 0").contains("This area is not claimed."));
        assertTrue(run("admin right 0 64 -1").contains("This area is not claimed."));
        run("bob /claim");
        // Bob's 4..8 square shares block 4,4 with alice's; moved to 5..8 it touches nothing and
        // gives 4 × 4 = 16.
        assertTrue(run("bob right 4 64 8", "bob right 8 64 4").contains("overlaps with an existing claim!"));
        assertTrue(run("bob right 5 64 8", "bob right 8 64 5").contains("Claim created! (16 blocks claimed)"));
    }

    @Test
    void unclaimAsksThenConfirmRemoves() {
        aliceClaims();
        assertTrue(run("alice /unclaim confirm").contains("You don't have a pending unclaim."));
        // A pending unclaim asked in one claim cannot be confirmed while standing in another of
        // hers.
        run("alice right 10 64 10", "alice right 14 64 14", "alice tp 1 65 1", "alice /unclaim", "alice tp 11 65 11");
        assertTrue(run("alice /unclaim confirm").contains("You don't have a pending unclaim."));
        run("alice tp 1 65 1");
        assertTrue(run("bob /unclaim").contains("Only the claim owner can unclaim this land."));
        assertTrue(run("alice /unclaim").contains("Are you sure you want to delete this claim?"));
        assertTrue(run("alice /unclaim confirm").contains("Claim removed!"));
        assertEquals(1, claims());
        assertTrue(run("alice /unclaim").contains("You are not standing in a claim."));
    }

    @Test
    void claimsProtectTheirBlocksUnlessBypassed() {
        aliceClaims();
        // The server prints "cancelled" for a cancelled event; an op is blocked too until bypass
        // is on.
        assertTrue(run("admin break 2 64 2").contains("This land is claimed! You cannot build here.\ncancelled"));
        assertTrue(run("admin place 2 65 2 GRASS_BLOCK").contains("cancelled"));
        assertEquals("GRASS_BLOCK", block("2 64 2"));
        assertEquals("AIR", block("2 65 2"));
        // Neither the owner's break nor one outside the claim at 9,64,9 is cancelled.
        assertFalse(run("alice break 2 64 2", "admin break 9 64 9").contains("cancelled"));
        assertEquals("AIR", block("2 64 2"));
        assertTrue(run("bob /bypassclaim").contains("You don't have permission to use bypass mode."));
        assertTrue(run("admin /bc").contains("Bypass Enabled"));
        assertFalse(run("admin break 3 64 3", "admin place 3 65 3 GRASS_BLOCK").contains("cancelled"));
        assertEquals("GRASS_BLOCK", block("3 65 3"));
        assertTrue(run("admin /bypassclaim").contains("Bypass Disabled"));
        assertTrue(run("admin break 1 64 1").contains("cancelled"));
    }

    @Test
    void trustedPlayerBuildsInTheClaimAfterARestart() throws Exception {
        aliceClaims();
        assertTrue(run("alice /trust bob").contains("bob can now build in this claim."));
        String bob = server.getPlayer("bob").getUniqueId().toString();
        assertTrue(Files.readString(new File(folder, "plugins/WelriLio/claims.json").toPath()).contains(bob));
        assertFalse(run("bob break 2 64 2").contains("cancelled"));
        restart();
        run("join bob", "join carol");
        // Trust survives the restart for bob; carol, never trusted, is still blocked.
        assertFalse(run("bob break 3 64 3").contains("cancelled"));
        assertTrue(run("carol break 3 64 1").contains("cancelled"));
    }

    @Test
    void trustRefusals() {
        aliceClaims();
        assertTrue(run("console /trust bob").contains("Only players can use this command."));
        assertTrue(run("alice /trust").contains("Usage: /trust <player>"));
        assertTrue(run("bob /trust alice").contains("You are not standing in a claim of your own."));
        assertTrue(run("alice /trust carol").contains("Player carol not found."));
    }

    @Test
    void claimsAndPlayerLimitsHoldAfterARestart() throws Exception {
        aliceClaims();
        String alice = server.getPlayer("alice").getUniqueId().toString();
        server.stop();
        // Limits are keyed by UUID string; the file is written while the server is down, so the
        // next start reads a limit of 20.
        Files.writeString(new File(folder, "plugins/WelriLio/player-limits.json").toPath(), "{\"" + alice + "\": 20}");
        start();
        restart();
        run("join alice", "join admin op", "admin give STICK", "alice /claim");
        assertTrue(run("admin right 2 64 2").contains("Owner: alice"));
        // 10..14 gives 25 blocks, over alice's limit of 20.
        assertTrue(run("alice right 10 64 10", "alice right 14 64 14").contains("Claim exceeds your limit of 20 blocks!"));
        server.stop();
        // Truncated JSON: the plug-in must still start and hand out shovels.
        Files.writeString(new File(folder, "plugins/WelriLio/claims.json").toPath(), "[{\"owner\": \"");
        start();
        assertTrue(run("join bob", "bob /claim").contains("You received a Claim Shovel!"));
    }

    @Test
    void claimRadiusClaimsTheSquareAroundThePlayer() {
        run("join alice", "join bob", "alice tp 50.5 65 50.5");
        assertTrue(run("alice /claimradius 2").contains("Claim created! (25 blocks claimed)"));
        // At 50.5 the player stands on block 50, so radius 2 covers 48..52 on both axes: 52,48 is
        // inside and 53,50 is one past the edge.
        assertTrue(run("bob break 52 64 48").contains("cancelled"));
        assertFalse(run("bob break 53 64 50").contains("cancelled"));
    }

    @Test
    void claimRadiusRefusals() {
        run("join alice", "alice /claimradius 2", "block 30 64 29 world LAVA");
        assertTrue(run("console /claimradius 2").contains("Only players can use this command."));
        assertTrue(run("alice /claimradius", "alice /claimradius two").contains("Usage: /claimradius <radius>\n[alice] Usage: /claimradius <radius>"));
        assertTrue(run("alice tp 20 65 20", "alice /claimradius 1").contains("Claim is too small!"));
        assertTrue(run("alice /claimradius 60").contains("Claim exceeds your limit of 10000 blocks!"));
        // From 4,4, radius 2 spans 2..6 and meets the claim made at the start.
        assertTrue(run("alice tp 4 65 4", "alice /claimradius 2").contains("overlaps with an existing claim!"));
        // From block 30,31, radius 2 spans z 29..33, which reaches the lava at 30,64,29.
        assertTrue(run("alice tp 30 65 31", "alice /claimradius 2").contains("Claim contains water or lava!"));
        // A side of 4000381 squares to far more than an int holds; getArea caps it, so it stays
        // over the limit.
        assertTrue(run("alice /claimradius 2000190").contains("Claim exceeds your limit of 10000 blocks!"));
        // Clamped to 30,000,000 before the corners are computed, so x ± radius cannot wrap.
        assertTrue(run("alice /claimradius 2147483646").contains("Claim exceeds your limit of 10000 blocks!"));
        assertEquals(1, claims());
    }

    @Test
    void quittingRestoresMarkersAndClearsPlayerState() {
        aliceClaims();
        run("admin /claim", "admin hold 1", "admin right 10 64 10", "admin /bc", "alice /unclaim", "admin quit", "alice quit");
        // Quitting put the grass back under the first-corner marker.
        assertEquals("GRASS_BLOCK", block("10 64 10"));
        run("join admin op", "join alice", "admin /claim");
        // The old first corner was forgotten, so this is a first corner again.
        assertTrue(run("admin right 20 64 20").contains("First corner selected!"));
        // Bypass is off again after rejoining.
        assertTrue(run("admin break 2 64 2").contains("cancelled"));
        // The pending unclaim did not survive the quit.
        assertTrue(run("alice tp 1 65 1", "alice /unclaim confirm").contains("You don't have a pending unclaim."));
    }
}
