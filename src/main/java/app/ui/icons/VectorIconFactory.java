package app.ui.icons;

import M2.a_2;

import O.Z0_2;

import h0.Y_2;
import h0.w_2;

import java.util.ArrayList;

import n0.d_2;
import n0.h_2;
import n0.i;
import n0.k_2;
import n0.l_2;
import n0.m_2;
import n0.q_2;

/**
 * Builds one of the app's 24x24 vector icons, chosen by index.
 * Any index not listed falls back to CheckCircleFilled.
 */
public final class VectorIconFactory implements a_2 {
    /**
     * Final and set once, so a given factory always yields the same icon.
     */
    public final int iconIndex;

    /**
     * Any int is accepted without a check; out-of-range values only surface as the default icon in
     * invoke.
     */
    public VectorIconFactory(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached here: every call runs a new builder and returns a freshly built
        // result. Indices 0 to 28 each have their own shape. Every other value, negative ones
        // included, falls through to the default check icon.
        switch (iconIndex) {
            case 0:
            {
                d_2 builder = new d_2("PinThumbtack", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                path.f(9f, 4f);
                path.d(15f);
                path.e(14f, 10f);
                path.e(17.5f, 13f);
                path.g(15f);
                path.d(6.5f);
                path.g(13f);
                path.e(10f, 10f);
                path.b();
                path.f(12f, 15f);
                path.g(21f);
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 1:
            {
                d_2 builder = new d_2("BellMutedSlash", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                path.f(18f, 8f);
                path.a(6f, 6f, false, false, 6f, 8f);
                path.g(14f);
                path.e(4f, 16f);
                path.d(20f);
                path.e(18f, 14f);
                path.b();
                path.f(10f, 19f);
                path.a(2f, 2f, false, false, 14f, 19f);
                path.f(3f, 3f);
                path.e(21f, 21f);
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 2:
            {
                d_2 builder = new d_2("ForwardArrow", 24f, 24f);
                // 32 is only the starting capacity, not a limit. These lists hold three to eight
                // entries, and the list grows if more are added.
                ArrayList nodes = new ArrayList<>(32);
                nodes.add(new m_2(15f, 17f));
                nodes.add(new l_2(20f, 12f));
                nodes.add(new l_2(15f, 7f));
                nodes.add(new m_2(4f, 18f));
                nodes.add(new q_2(16f));
                nodes.add(new h_2(4f, 4f, false, true, 8f, 12f));
                nodes.add(new k_2(20f));
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 3:
            {
                d_2 builder = new d_2("GroupPeople", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                Icons.addCircle(path, 9f, 8f, 3.5f);
                path.f(3f, 19f);
                path.a(6f, 6f, false, true, 15f, 19f);
                path.f(16f, 5.2f);
                path.a(3.2f, 3.2f, false, true, 16f, 11.2f);
                path.f(17.5f, 14.2f);
                path.a(5f, 5f, false, true, 21f, 19f);
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 4:
            {
                d_2 builder = new d_2("QrMatrixIcon", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                // The three corner squares span 3..10 and 14..21, leaving a 3-unit margin on both
                // sides (24 - 21 = 3). Keep the open fourth corner at 14..21 to match.
                Icons.addRoundedRect(path, 3f, 3f, 7f, 7f, 1.5f);
                Icons.addRoundedRect(path, 14f, 3f, 7f, 7f, 1.5f);
                Icons.addRoundedRect(path, 3f, 14f, 7f, 7f, 1.5f);
                path.f(14f, 14f);
                path.d(17f);
                path.g(17f);
                path.f(20f, 14f);
                path.g(16f);
                path.f(14f, 20f);
                path.d(21f);
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 5:
            {
                d_2 builder = new d_2("SendUpArrow", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                nodes.add(new m_2(12f, 19f));
                nodes.add(new q_2(5f));
                nodes.add(new m_2(5f, 12f));
                nodes.add(new l_2(12f, 5f));
                nodes.add(new l_2(19f, 12f));
                // Uses 2.0f where most outline icons pass 1.75f; cases 16, 17, 24, 14, 15, 18, 23
                // and 26 also differ, so check the value per case rather than assuming one
                // default.
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 2.0f, 1, 1, 15444);
                return builder.b();
            }
            case 6:
            {
                d_2 builder = new d_2("PaletteSwatches", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                // The outer ring spans 3..21; the four dots all lie inside it.
                Icons.addCircle(path, 12f, 12f, 9f);
                Icons.addCircle(path, 8.5f, 10.5f, 1.1f);
                Icons.addCircle(path, 12f, 7.8f, 1.1f);
                Icons.addCircle(path, 15.5f, 10.5f, 1.1f);
                Icons.addCircle(path, 14.5f, 15f, 1.3f);
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 7:
            {
                d_2 builder = new d_2("EditPen", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                nodes.add(new m_2(15.5f, 4.5f));
                nodes.add(new l_2(19.5f, 8.5f));
                nodes.add(new l_2(8.5f, 19.5f));
                nodes.add(new k_2(4.5f));
                nodes.add(new q_2(15.5f));
                nodes.add(i.a);
                nodes.add(new m_2(13.5f, 6.5f));
                nodes.add(new l_2(17.5f, 10.5f));
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 8:
            {
                d_2 builder = new d_2("TimerClock", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                // The circle spans y 5..21 (13 ± 8). The top bar at y 2.5 sits 2.5 above it, and
                // the hand starts at the centre (12, 13).
                Icons.addCircle(path, 12f, 13f, 8f);
                path.f(12f, 9f);
                path.g(13f);
                path.e(14.8f, 14.8f);
                path.f(9.5f, 2.5f);
                path.d(14.5f);
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 9:
            {
                d_2 builder = new d_2("ChevronUp", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                // The apex is at x = 12 with 6 units to each side. ChevronDown at case 11 mirrors
                // these points about y = 12.
                nodes.add(new m_2(6f, 15f));
                nodes.add(new l_2(12f, 9f));
                nodes.add(new l_2(18f, 15f));
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 10:
            {
                d_2 builder = new d_2("ComposeNewMessage", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                path.f(12f, 3f);
                path.d(5f);
                path.a(2f, 2f, false, false, 3f, 5f);
                path.g(19f);
                path.a(2f, 2f, false, false, 5f, 21f);
                path.d(19f);
                path.a(2f, 2f, false, false, 21f, 19f);
                path.g(12f);
                path.f(18.38f, 2.62f);
                path.a(2.12f, 2.12f, true, true, 21.38f, 5.62f);
                path.e(12f, 15f);
                path.e(8f, 16f);
                path.e(9f, 12f);
                path.b();
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 11:
            {
                d_2 builder = new d_2("ChevronDown", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                nodes.add(new m_2(6f, 9f));
                nodes.add(new l_2(12f, 15f));
                nodes.add(new l_2(18f, 9f));
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 12:
            {
                d_2 builder = new d_2("MusicNote", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                path.f(9f, 18f);
                path.g(6f);
                path.e(19f, 4f);
                path.g(16f);
                // The head centres are 2.5 to the left of the stems: 6.5 + 2.5 = 9 and 16.5 + 2.5
                // = 19, so each stem meets the right edge of its head.
                Icons.addCircle(path, 6.5f, 18f, 2.5f);
                Icons.addCircle(path, 16.5f, 16f, 2.5f);
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 13:
            {
                d_2 builder = new d_2("ChatsBubbleFilled", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                path.f(12f, 2.5f);
                path.c(6.48f, 2.5f, 2f, 6.53f, 2f, 11.5f);
                path.c(2f, 14.2f, 3.32f, 16.62f, 5.42f, 18.27f);
                path.e(4.75f, 21.35f);
                path.c(4.65f, 21.82f, 5.12f, 22.19f, 5.56f, 21.99f);
                path.e(8.98f, 20.42f);
                path.c(9.94f, 20.67f, 10.95f, 20.8f, 12f, 20.8f);
                path.c(17.52f, 20.8f, 22f, 16.77f, 22f, 11.65f);
                path.c(22f, 6.53f, 17.52f, 2.5f, 12f, 2.5f);
                path.b();
                // Filled pattern: the Y_2 goes in the slot before the null, and 0.0f, 0, 0, 16340
                // follow. Outline cases use null, Y_2, a width, 1, 1, 15444 instead. Switching an
                // icon between the two means changing all five together.
                d_2.a(builder, path.a, 0, new Y_2(w_2.c), null, 0.0f, 0, 0, 16340);
                return builder.b();
            }
            case 14:
            {
                d_2 builder = new d_2("ChatsBubbleOutline", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                // This outline starts half a unit inside the filled bubble in case 13 (y 3 against
                // 2.5), so the two variants do not share coordinates.
                path.f(12f, 3f);
                path.c(6.75f, 3f, 2.5f, 6.8f, 2.5f, 11.5f);
                path.c(2.5f, 14.08f, 3.78f, 16.38f, 5.8f, 17.95f);
                path.e(5.15f, 21f);
                path.e(8.55f, 19.45f);
                path.c(9.62f, 19.8f, 10.79f, 20f, 12f, 20f);
                path.c(17.25f, 20f, 21.5f, 16.2f, 21.5f, 11.5f);
                path.c(21.5f, 6.8f, 17.25f, 3f, 12f, 3f);
                path.b();
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.9f, 1, 1, 15444);
                return builder.b();
            }
            case 15:
            {
                d_2 builder = new d_2("StoriesCardsIcon", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                // The front card's right edge is 3.5 + 11.5 = 15; the back card outline starts at
                // x 16.5 and 18 so it stays clear of it.
                Icons.addRoundedRect(path, 3.5f, 4f, 11.5f, 16f, 3f);
                path.f(18f, 6.5f);
                path.d(18.5f);
                path.a(2.5f, 2.5f, false, true, 21f, 9f);
                path.g(17.5f);
                path.a(2.5f, 2.5f, false, true, 18.5f, 20f);
                path.d(16.5f);
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.85f, 1, 1, 15444);
                return builder.b();
            }
            case 16:
            {
                d_2 builder = new d_2("QuietPadlock", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                // The body spans x 5..19, centred on 12. The shackle ends at 8 and 16 sit 4 either
                // side of the centre.
                Icons.addRoundedRect(path, 5f, 11f, 14f, 10f, 2f);
                path.f(8f, 11f);
                path.g(7f);
                path.a(4f, 4f, false, true, 16f, 7f);
                path.g(11f);
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.5f, 1, 1, 15444);
                return builder.b();
            }
            case 17:
            {
                d_2 builder = new d_2("MenuHamburger3Bars", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                // The bars sit at 6.5, 12 and 17.5, 5.5 apart and symmetric about y = 12.
                nodes.add(new m_2(4f, 6.5f));
                nodes.add(new k_2(20f));
                nodes.add(new m_2(4f, 12f));
                nodes.add(new k_2(20f));
                nodes.add(new m_2(4f, 17.5f));
                nodes.add(new k_2(20f));
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 2f, 1, 1, 15444);
                return builder.b();
            }
            case 18:
            {
                d_2 builder = new d_2("MessengerComposeSquarePencil", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                path.f(11f, 4f);
                path.d(6.5f);
                path.a(2.5f, 2.5f, false, false, 4f, 6.5f);
                path.g(17.5f);
                path.a(2.5f, 2.5f, false, false, 6.5f, 20f);
                path.d(17.5f);
                path.a(2.5f, 2.5f, false, false, 20f, 17.5f);
                path.g(13f);
                path.f(17.5f, 3.2f);
                path.a(1.8f, 1.8f, false, true, 20.1f, 5.8f);
                path.e(12.2f, 13.7f);
                path.e(9f, 14.5f);
                path.e(9.8f, 11.3f);
                path.b();
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.9f, 1, 1, 15444);
                return builder.b();
            }
            case 19:
            {
                d_2 builder = new d_2("ThumbsUpFilled", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                path.f(2.5f, 10.5f);
                path.d(5.8f);
                path.a(1f, 1f, false, true, 6.8f, 11.5f);
                path.g(19.5f);
                path.a(1f, 1f, false, true, 5.8f, 20.5f);
                path.d(3.5f);
                path.a(1f, 1f, false, true, 2.5f, 19.5f);
                path.b();
                path.f(8.3f, 10.2f);
                path.e(12.1f, 3.6f);
                path.c(12.6f, 2.75f, 13.8f, 2.65f, 14.5f, 3.35f);
                path.c(15.05f, 3.9f, 15.2f, 4.75f, 14.95f, 5.55f);
                path.e(13.85f, 9f);
                path.d(18.8f);
                path.c(20.35f, 9f, 21.45f, 10.45f, 21.1f, 11.98f);
                path.e(19.75f, 18.28f);
                path.c(19.45f, 19.6f, 18.28f, 20.5f, 16.92f, 20.5f);
                path.d(9.3f);
                path.c(8.75f, 20.5f, 8.3f, 20.05f, 8.3f, 19.5f);
                path.b();
                d_2.a(builder, path.a, 0, new Y_2(w_2.c), null, 0.0f, 0, 0, 16340);
                return builder.b();
            }
            case 20:
            {
                d_2 builder = new d_2("InfoCircleFilled", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                Icons.addCircle(path, 12f, 12f, 9.5f);
                // The dot ends at 7.8 + 1.15 = 8.95 and the bar starts at 10.6, a 1.65 gap. The
                // bar width 2.2 centres it on x = 12 (10.9 + 1.1), and a radius of 1.1 rounds its
                // ends fully.
                Icons.addCircle(path, 12f, 7.8f, 1.15f);
                Icons.addRoundedRect(path, 10.9f, 10.6f, 2.2f, 6.2f, 1.1f);
                // The third argument is 1 here, as in case 21 and the default, and 0 in every
                // other case. These are the three filled icons that stack smaller shapes inside a
                // circle, so keep the value in step across them when editing one.
                d_2.a(builder, path.a, 1, new Y_2(w_2.c), null, 0.0f, 0, 0, 16340);
                return builder.b();
            }
            case 21:
            {
                d_2 builder = new d_2("PlusCircleFilled", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                Icons.addCircle(path, 12f, 12f, 9.5f);
                // Both bars are centred on (12, 12): 7.2 + 9.6 / 2 = 12 and 10.9 + 2.2 / 2 = 12.
                // Changing a length or offset alone shifts the plus off centre.
                Icons.addRoundedRect(path, 10.9f, 7.2f, 2.2f, 9.6f, 1.1f);
                Icons.addRoundedRect(path, 7.2f, 10.9f, 9.6f, 2.2f, 1.1f);
                d_2.a(builder, path.a, 1, new Y_2(w_2.c), null, 0.0f, 0, 0, 16340);
                return builder.b();
            }
            case 22:
            {
                d_2 builder = new d_2("SearchMagnifier", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                // The circle edge on the diagonal sits at 11 + 7/√2 ≈ 15.95. The handle starts at
                // 16.5, so it leaves a small gap instead of overlapping the ring.
                Icons.addCircle(path, 11f, 11f, 7f);
                path.f(20f, 20f);
                path.e(16.5f, 16.5f);
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 23:
            {
                d_2 builder = new d_2("SmileyFace", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                Icons.addCircle(path, 12f, 12f, 9f);
                Icons.addCircle(path, 9f, 10f, 0.75f);
                Icons.addCircle(path, 15f, 10f, 0.75f);
                // The smile ends at 8.5 and 15.5, 3.5 either side of x = 12, matching the eyes at
                // 9 and 15.
                path.f(8.5f, 14.2f);
                path.c(9.4f, 15.8f, 11f, 16.5f, 12f, 16.5f);
                path.c(13f, 16.5f, 14.6f, 15.8f, 15.5f, 14.2f);
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.85f, 1, 1, 15444);
                return builder.b();
            }
            case 24:
            {
                d_2 builder = new d_2("ChevronRight", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                // The tip sits at y = 12, 6 units from each end.
                nodes.add(new m_2(9f, 6f));
                nodes.add(new l_2(15f, 12f));
                nodes.add(new l_2(9f, 18f));
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 2.1f, 1, 1, 15444);
                return builder.b();
            }
            case 25:
            {
                d_2 builder = new d_2("MessengerSendFilled", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                path.f(3.4f, 20.4f);
                path.e(20.85f, 12.92f);
                path.c(21.66f, 12.57f, 21.66f, 11.43f, 20.85f, 11.08f);
                path.e(3.4f, 3.6f);
                path.c(2.74f, 3.31f, 2.01f, 3.8f, 2.01f, 4.51f);
                path.e(2f, 9.12f);
                path.c(2f, 9.62f, 2.37f, 10.05f, 2.87f, 10.11f);
                path.e(17f, 12f);
                path.e(2.87f, 13.88f);
                path.c(2.37f, 13.95f, 2f, 14.38f, 2f, 14.88f);
                path.e(2.01f, 19.49f);
                path.c(2.01f, 20.2f, 2.74f, 20.69f, 3.4f, 20.4f);
                path.b();
                d_2.a(builder, path.a, 0, new Y_2(w_2.c), null, 0.0f, 0, 0, 16340);
                return builder.b();
            }
            case 26:
            {
                d_2 builder = new d_2("ArchiveBox", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                // The lid ends at 4 + 4.5 = 8.5, the same y the body starts at, so the two parts
                // meet without a gap.
                Icons.addRoundedRect(path, 3f, 4f, 18f, 4.5f, 1.5f);
                path.f(5f, 8.5f);
                path.g(18.5f);
                path.a(2f, 2f, false, false, 7f, 20.5f);
                path.d(17f);
                path.a(2f, 2f, false, false, 19f, 18.5f);
                path.g(8.5f);
                path.f(10f, 13f);
                path.d(14f);
                d_2.a(builder, path.a, 0, null, new Y_2(w_2.c), 1.85f, 1, 1, 15444);
                return builder.b();
            }
            case 27:
            {
                d_2 builder = new d_2("BackChevron", 24f, 24f);
                ArrayList nodes = new ArrayList<>(32);
                // The tip sits at y = 12, 7 units from each end, and is shifted left of
                // ChevronRight's tip.
                nodes.add(new m_2(15f, 19f));
                nodes.add(new l_2(8f, 12f));
                nodes.add(new l_2(15f, 5f));
                d_2.a(builder, nodes, 0, null, new Y_2(w_2.c), 1.75f, 1, 1, 15444);
                return builder.b();
            }
            case 28:
            {
                d_2 builder = new d_2("PersonSilhouetteFilled", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                // The head reaches down to 8.4 + 4.1 = 12.5 and the shoulders start at 13.8, which
                // leaves a 1.3 gap between them.
                Icons.addCircle(path, 12f, 8.4f, 4.1f);
                path.f(4.5f, 20.2f);
                path.c(4.5f, 16.2f, 7.8f, 13.8f, 12f, 13.8f);
                path.c(16.2f, 13.8f, 19.5f, 16.2f, 19.5f, 20.2f);
                path.b();
                d_2.a(builder, path.a, 0, new Y_2(w_2.c), null, 0.0f, 0, 0, 16340);
                return builder.b();
            }
            default:
            {
                d_2 builder = new d_2("CheckCircleFilled", 24f, 24f);
                Z0_2 path = new Z0_2(1);
                Icons.addCircle(path, 12f, 12f, 9.5f);
                path.f(7.4f, 12.2f);
                path.e(8.8f, 10.8f);
                path.e(10.8f, 12.8f);
                path.e(15.3f, 8.3f);
                path.e(16.7f, 9.7f);
                path.e(10.8f, 15.6f);
                path.b();
                d_2.a(builder, path.a, 1, new Y_2(w_2.c), null, 0.0f, 0, 0, 16340);
                return builder.b();
            }
        }
    }
}
