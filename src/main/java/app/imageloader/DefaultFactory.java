package app.imageloader;

import M2.a_2;

import O.Z0_2;

import h0.Y_2;
import h0.w_2;

import java.util.ArrayList;

import app.ui.icons.Icons;

import n0.d_2;
import n0.h_2;
import n0.i;
import n0.k_2;
import n0.l_2;
import n0.m_2;
import n0.n_2;
import n0.p_2;
import n0.q_2;

import okhttp3.OkHttpClient;

/**
 * Produces one value per variant: 0 gives an OkHttpClient, 1 gives null, 2 to 28 give named 24 by
 * 24 icons, and any other value falls to the default FingerprintKey icon.
 */
public final class DefaultFactory implements a_2 {
    // Selects which value invoke() produces.
    public final int variant;

    /**
     * The variant is not range checked, so a negative or too large value silently yields the
     * FingerprintKey icon.
     */
    public DefaultFactory(int variant) {
        this.variant = variant;
    }

    /**
     * Every call builds a fresh object. Nothing is cached here, so callers that want one shared
     * instance must keep the result.
     */
    @Override
    public final Object invoke() {

        switch (this.variant) {
            // A new OkHttpClient is made on each call. ImageLoaderBuilder uses this variant as its
            // fallback components value.
            case 0:
                return new OkHttpClient();
            // Callers of variant 1 must accept a null result.
            case 1:
                return null;
            // Both sub-shapes start at the 22,2 corner. The m_2 node is repeated so the second
            // outline begins there again instead of at 11,13.
            case 2: {
                float size = 24;
                d_2 builder = new d_2("InboxPaperPlane", size, size);
                ArrayList nodes = new ArrayList(32);
                nodes.add(new m_2(22.0F, 2.0F));
                nodes.add(new l_2(11.0F, 13.0F));
                nodes.add(new m_2(22.0F, 2.0F));
                nodes.add(new l_2(15.0F, 22.0F));
                nodes.add(new l_2(11.0F, 13.0F));
                nodes.add(new l_2(2.0F, 9.0F));
                nodes.add(new l_2(22.0F, 2.0F));
                nodes.add(i.a);
                // Each icon hands its node list to d_2.a and only then calls builder.b(). Nodes
                // added after that call are not in the built icon.
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            case 3: {
                float size = 24;
                d_2 builder = new d_2("CopySquares", size, size);
                Z0_2 path = new Z0_2(1);
                Icons.addRoundedRect(path, 9.0F, 9.0F, 11.0F, 11.0F, 2.0F);
                path.f(5.0F, 15.0F);
                path.d(4.0F);
                path.a(2.0F, 2.0F, false, true, 2.0F, 13.0F);
                path.g(4.0F);
                path.a(2.0F, 2.0F, false, true, 4.0F, 2.0F);
                path.d(13.0F);
                path.a(2.0F, 2.0F, false, true, 15.0F, 4.0F);
                path.g(5.0F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            case 4: {
                float size = 24;
                d_2 builder = new d_2("StoriesAperture", size, size);
                Z0_2 path = new Z0_2(1);
                Icons.addCircle(path, 12.0F, 12.0F, 9.0F);
                Icons.addCircle(path, 12.0F, 12.0F, 4.0F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            // Every end point lies on the 9-unit ring around 12,12. For example, 5.64 and 18.36
            // are 12 minus and plus 9 times cos 45, about 6.36. The gaps between the arcs leave
            // the ring dashed.
            case 5: {
                float size = 24;
                d_2 builder = new d_2("DashedOpenedCircle", size, size);
                Z0_2 path = new Z0_2(1);
                path.f(12.0F, 3.0F);
                path.a(9.0F, 9.0F, false, true, 18.36F, 5.64F);
                path.f(20.6F, 9.3F);
                path.a(9.0F, 9.0F, false, true, 20.6F, 14.7F);
                path.f(18.36F, 18.36F);
                path.a(9.0F, 9.0F, false, true, 12.0F, 21.0F);
                path.f(5.64F, 18.36F);
                path.a(9.0F, 9.0F, false, true, 3.4F, 14.7F);
                path.f(3.4F, 9.3F);
                path.a(9.0F, 9.0F, false, true, 5.64F, 5.64F);
                ArrayList pathNodes = path.a;
                // This icon passes 1.6F where most of the others pass 1.75F.
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.6F, 1, 1, 15444);
                return builder.b();
            }
            // The diagonal rays run from 8 to 10 units out at 45 degrees: 12 minus 5.66 gives 6.34
            // and 12 minus 7.07 gives 4.93. That matches the straight rays, which run from 2 to 4
            // and from 20 to 22.
            case 6: {
                float size = 24;
                d_2 builder = new d_2("SunAppearance", size, size);
                Z0_2 path = new Z0_2(1);
                Icons.addCircle(path, 12.0F, 12.0F, 4.0F);
                path.f(12.0F, 2.0F);
                path.g(4.0F);
                path.f(12.0F, 20.0F);
                path.g(22.0F);
                path.f(4.93F, 4.93F);
                path.e(6.34F, 6.34F);
                path.f(17.66F, 17.66F);
                path.e(19.07F, 19.07F);
                path.f(2.0F, 12.0F);
                path.d(4.0F);
                path.f(20.0F, 12.0F);
                path.d(22.0F);
                path.f(6.34F, 17.66F);
                path.e(4.93F, 19.07F);
                path.f(19.07F, 4.93F);
                path.e(17.66F, 6.34F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            case 7: {
                float size = 24;
                d_2 builder = new d_2("MoonAppearance", size, size);
                ArrayList nodes = new ArrayList(32);
                nodes.add(new m_2(21.0F, 12.79F));
                nodes.add(new h_2(9.0F, 9.0F, true, true, 11.21F, 3.0F));
                nodes.add(new h_2(7.0F, 7.0F, false, false, 21.0F, 12.79F));
                nodes.add(i.a);
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            // Both strokes span 5 to 19, so they cross at the centre 12,12.
            case 8: {
                float size = 24;
                d_2 builder = new d_2("PlusGlyph", size, size);
                ArrayList nodes = new ArrayList(32);
                nodes.add(new m_2(12.0F, 5.0F));
                nodes.add(new q_2(19.0F));
                nodes.add(new m_2(5.0F, 12.0F));
                nodes.add(new k_2(19.0F));
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 2.0F, 1, 1, 15444);
                return builder.b();
            }
            // The lines at 8.5 and 15.5 start on y 6, the same value passed to addRoundedRect, so
            // the bump sits on that edge.
            case 9: {
                float size = 24;
                d_2 builder = new d_2("CameraAperture", size, size);
                Z0_2 path = new Z0_2(1);
                Icons.addRoundedRect(path, 3.0F, 6.0F, 18.0F, 14.0F, 3.0F);
                Icons.addCircle(path, 12.0F, 13.0F, 3.5F);
                path.f(8.5F, 6.0F);
                path.e(10.0F, 4.0F);
                path.d(14.0F);
                path.e(15.5F, 6.0F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            // 5,20 and 19,20 are 14 apart, twice the 7.0 given with them, so the arc is a half
            // circle.
            case 10: {
                float size = 24;
                d_2 builder = new d_2("ProfilePerson", size, size);
                Z0_2 path = new Z0_2(1);
                Icons.addCircle(path, 12.0F, 8.0F, 4.0F);
                path.f(5.0F, 20.0F);
                path.a(7.0F, 7.0F, false, true, 19.0F, 20.0F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            case 11: {
                float size = 24;
                d_2 builder = new d_2("ShieldGateOutline", size, size);
                ArrayList nodes = new ArrayList(32);
                nodes.add(new m_2(12.0F, 3.0F));
                nodes.add(new l_2(19.0F, 6.0F));
                nodes.add(new q_2(12.0F));
                nodes.add(new h_2(8.5F, 8.5F, false, true, 12.0F, 21.0F));
                nodes.add(new h_2(8.5F, 8.5F, false, true, 5.0F, 12.0F));
                nodes.add(new q_2(6.0F));
                nodes.add(i.a);
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            case 12: {
                float size = 24;
                d_2 builder = new d_2("KeyPasskey", size, size);
                Z0_2 path = new Z0_2(1);
                Icons.addCircle(path, 8.0F, 15.0F, 4.5F);
                // 11.3,11.7 is 3.3 off 8,15 on each axis, about 4.7 away. That is just past the
                // 4.5 passed to addCircle.
                path.f(11.3F, 11.7F);
                path.e(20.0F, 3.0F);
                path.f(16.5F, 6.5F);
                path.e(19.5F, 9.5F);
                path.f(19.0F, 4.0F);
                path.e(21.5F, 6.5F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            case 13: {
                float size = 24;
                d_2 builder = new d_2("ExpressionSheetTrigger", size, size);
                Z0_2 path = new Z0_2(1);
                path.f(15.5F, 3.0F);
                path.d(5.0F);
                path.a(2.0F, 2.0F, false, false, 3.0F, 5.0F);
                path.g(19.0F);
                path.a(2.0F, 2.0F, false, false, 5.0F, 21.0F);
                path.d(19.0F);
                path.a(2.0F, 2.0F, false, false, 21.0F, 19.0F);
                path.g(8.5F);
                path.e(15.5F, 3.0F);
                path.b();
                path.f(14.0F, 3.0F);
                path.g(7.0F);
                path.a(2.0F, 2.0F, false, false, 16.0F, 9.0F);
                path.d(20.0F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            case 14: {
                float size = 24;
                d_2 builder = new d_2("GoogleArcGlyph", size, size);
                ArrayList nodes = new ArrayList(32);
                nodes.add(new m_2(19.6F, 12.2F));
                nodes.add(new k_2(12.0F));
                nodes.add(new m_2(19.6F, 12.2F));
                nodes.add(new h_2(8.0F, 8.0F, true, true, 17.4F, 6.3F));
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 1.9F, 1, 1, 15444);
                return builder.b();
            }
            case 15: {
                float size = 24;
                d_2 builder = new d_2("MoreVerticalDots", size, size);
                Z0_2 path = new Z0_2(1);
                Icons.addCircle(path, 12.0F, 5.0F, 1.1F);
                Icons.addCircle(path, 12.0F, 12.0F, 1.1F);
                Icons.addCircle(path, 12.0F, 19.0F, 1.1F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 2.0F, 1, 1, 15444);
                return builder.b();
            }
            // The p_2 and n_2 nodes go straight into path.a, so they sit between the neighbouring
            // path calls. Moving those adds changes the node order.
            case 16: {
                float size = 24;
                d_2 builder = new d_2("CallsHandset", size, size);
                Z0_2 path = new Z0_2(1);
                path.f(22.0F, 16.92F);
                ArrayList pathNodes = path.a;
                pathNodes.add(new p_2());
                path.a(2.0F, 2.0F, false, true, 19.82F, 21.92F);
                path.a(19.79F, 19.79F, false, true, 11.19F, 18.85F);
                path.a(19.5F, 19.5F, false, true, 5.19F, 12.85F);
                path.a(19.79F, 19.79F, false, true, 2.12F, 4.18F);
                path.a(2.0F, 2.0F, false, true, 4.11F, 2.0F);
                pathNodes.add(new n_2(3.0F));
                path.a(2.0F, 2.0F, false, true, 9.11F, 3.72F);
                path.e(9.81F, 6.53F);
                path.a(2.0F, 2.0F, false, true, 9.36F, 8.64F);
                path.e(8.09F, 9.91F);
                path.a(16.0F, 16.0F, false, false, 14.09F, 15.91F);
                path.e(15.36F, 14.64F);
                path.a(2.0F, 2.0F, false, true, 17.47F, 14.19F);
                path.e(20.28F, 14.89F);
                path.a(2.0F, 2.0F, false, true, 22.0F, 16.92F);
                path.b();
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            // 5.64 and 18.36 lie on the 9-unit ring at 45 degrees, so the slash ends meet the
            // circle.
            case 17: {
                float size = 24;
                d_2 builder = new d_2("BlockSlash", size, size);
                Z0_2 path = new Z0_2(1);
                Icons.addCircle(path, 12.0F, 12.0F, 9.0F);
                path.f(5.64F, 5.64F);
                path.e(18.36F, 18.36F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            case 18: {
                float size = 24;
                d_2 builder = new d_2("FlagReport", size, size);
                ArrayList nodes = new ArrayList(32);
                nodes.add(new m_2(5.0F, 21.0F));
                nodes.add(new q_2(4.0F));
                nodes.add(new k_2(19.0F));
                nodes.add(new l_2(16.0F, 9.0F));
                nodes.add(new l_2(19.0F, 14.0F));
                nodes.add(new k_2(5.0F));
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            case 19: {
                float size = 24;
                d_2 builder = new d_2("TrashDelete", size, size);
                Z0_2 path = new Z0_2(1);
                path.f(4.0F, 7.0F);
                path.d(20.0F);
                path.f(9.0F, 7.0F);
                path.g(4.0F);
                path.d(15.0F);
                path.g(7.0F);
                path.f(6.0F, 7.0F);
                path.e(7.0F, 20.0F);
                path.d(17.0F);
                path.e(18.0F, 7.0F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            // The arrowhead is symmetric about y 12: 17 and 7 are both 5 away.
            case 20: {
                float size = 24;
                d_2 builder = new d_2("SignOutDoor", size, size);
                Z0_2 path = new Z0_2(1);
                path.f(9.0F, 21.0F);
                path.d(5.0F);
                path.a(2.0F, 2.0F, false, true, 3.0F, 19.0F);
                path.g(5.0F);
                path.a(2.0F, 2.0F, false, true, 5.0F, 3.0F);
                path.d(9.0F);
                path.f(16.0F, 17.0F);
                path.e(21.0F, 12.0F);
                path.e(16.0F, 7.0F);
                path.f(21.0F, 12.0F);
                path.d(9.0F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            // The two halves mirror about x 12: 3 pairs with 21, 4.5 with 19.5, 8 with 16 and 9
            // with 15. Keep edits in pairs.
            case 21: {
                float size = 24;
                d_2 builder = new d_2("PhoneEndHangup", size, size);
                Z0_2 path = new Z0_2(1);
                path.f(3.0F, 15.0F);
                path.a(14.0F, 14.0F, false, true, 21.0F, 15.0F);
                path.e(19.5F, 18.0F);
                path.d(16.0F);
                path.e(15.0F, 14.5F);
                // This restarts at 3,15, where the arc began, to draw the second leg.
                path.f(3.0F, 15.0F);
                path.e(4.5F, 18.0F);
                path.d(8.0F);
                path.e(9.0F, 14.5F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 2.0F, 1, 1, 15444);
                return builder.b();
            }
            // The first five calls match VoiceNoteMic. Only the last line, 3,3 to 21,21, differs,
            // so change both icons together.
            case 22: {
                float size = 24;
                d_2 builder = new d_2("MicOffSlash", size, size);
                Z0_2 path = new Z0_2(1);
                Icons.addRoundedRect(path, 9.0F, 2.0F, 6.0F, 11.0F, 3.0F);
                path.f(5.0F, 10.0F);
                path.a(7.0F, 7.0F, false, false, 19.0F, 10.0F);
                path.f(3.0F, 3.0F);
                path.e(21.0F, 21.0F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            case 23: {
                float size = 24;
                d_2 builder = new d_2("SpeakerWave", size, size);
                Z0_2 path = new Z0_2(1);
                path.f(11.0F, 5.0F);
                path.e(6.0F, 9.0F);
                path.d(3.0F);
                path.g(15.0F);
                path.d(6.0F);
                path.e(11.0F, 19.0F);
                path.b();
                path.f(15.5F, 8.5F);
                path.a(5.0F, 5.0F, false, true, 15.5F, 15.5F);
                path.f(18.5F, 5.5F);
                path.a(9.0F, 9.0F, false, true, 18.5F, 18.5F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            // The first five calls match MicOffSlash. This one ends with the stem from 12,17 to
            // 22.
            case 24: {
                float size = 24;
                d_2 builder = new d_2("VoiceNoteMic", size, size);
                Z0_2 path = new Z0_2(1);
                Icons.addRoundedRect(path, 9.0F, 2.0F, 6.0F, 11.0F, 3.0F);
                path.f(5.0F, 10.0F);
                path.a(7.0F, 7.0F, false, false, 19.0F, 10.0F);
                path.f(12.0F, 17.0F);
                path.g(22.0F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            case 25: {
                float size = 24;
                d_2 builder = new d_2("StopSquare", size, size);
                Z0_2 path = new Z0_2(1);
                Icons.addRoundedRect(path, 6.0F, 6.0F, 12.0F, 12.0F, 2.5F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 2.0F, 1, 1, 15444);
                return builder.b();
            }
            case 26: {
                float size = 24;
                d_2 builder = new d_2("CheckMark", size, size);
                ArrayList nodes = new ArrayList(32);
                nodes.add(new m_2(20.0F, 6.0F));
                nodes.add(new l_2(9.0F, 17.0F));
                nodes.add(new l_2(4.0F, 12.0F));
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 2.0F, 1, 1, 15444);
                return builder.b();
            }
            // The arrowhead is symmetric about x 12: 16 and 8 are both 4 away from it.
            case 27: {
                float size = 24;
                d_2 builder = new d_2("ShareArrow", size, size);
                Z0_2 path = new Z0_2(1);
                path.f(4.0F, 12.0F);
                path.g(19.0F);
                path.a(2.0F, 2.0F, false, false, 6.0F, 21.0F);
                path.d(18.0F);
                path.a(2.0F, 2.0F, false, false, 20.0F, 19.0F);
                path.g(12.0F);
                path.f(16.0F, 6.0F);
                path.e(12.0F, 2.0F);
                path.e(8.0F, 6.0F);
                path.f(12.0F, 2.0F);
                path.g(15.0F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            case 28: {
                float size = 24;
                d_2 builder = new d_2("VideoCinemaFrame", size, size);
                Z0_2 path = new Z0_2(1);
                Icons.addRoundedRect(path, 2.0F, 6.0F, 14.0F, 12.0F, 3.0F);
                path.f(16.0F, 10.0F);
                path.e(22.0F, 7.0F);
                path.g(17.0F);
                path.e(16.0F, 14.0F);
                path.b();
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
            // All three arcs start and end on y 11. Their spans of 10, 4 and 16 are twice the 5, 2
            // and 8 given, so each is a half circle.
            default: {
                float size = 24;
                d_2 builder = new d_2("FingerprintKey", size, size);
                Z0_2 path = new Z0_2(1);
                path.f(7.0F, 11.0F);
                path.a(5.0F, 5.0F, false, true, 17.0F, 11.0F);
                path.g(17.0F);
                path.f(10.0F, 11.0F);
                path.a(2.0F, 2.0F, false, true, 14.0F, 11.0F);
                path.g(19.0F);
                path.f(4.0F, 11.0F);
                path.a(8.0F, 8.0F, false, true, 20.0F, 11.0F);
                path.g(14.0F);
                ArrayList pathNodes = path.a;
                d_2.a(builder, pathNodes, 0, null, new Y_2(w_2.c), 1.75F, 1, 1, 15444);
                return builder.b();
            }
        }
    }
}
