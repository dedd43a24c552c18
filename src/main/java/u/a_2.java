/*
 * Builds the solver rows for a barrier that follows the chosen side of its children. j0 picks the
 * side, k0 decides whether every child or only those whose d() is true take part, and l0 is a
 * margin. c() first gives each of its four anchors a solver variable. It then links each
 * participating child's anchor on that side to the barrier anchor, and finally ties the barrier's
 * own anchors and K's anchors with fixed strengths. f() copies the three settings from another a_2
 * after the base copy.
 */
package u;

import androidx.fragment.app.n;

import java.util.HashMap;

import text.StringUtils;

public final class a_2 extends j_2 {
    /**
     * Side index into G; values outside 0 to 3 make c() stop after the anchor variables are set.
     */
    public int j0 = 0;
    public boolean k0 = true;
    public int l0 = 0;

    @Override
    public final boolean d() {
        return true;
    }

    @Override
    public final void f(e_2 widget, HashMap<e_2, e_2> map) {
        super.f(widget, map);
        a_2 source = (a_2) widget;
        this.j0 = source.j0;
        this.k0 = source.k0;
        this.l0 = source.l0;
    }

    @Override
    public final void c(t.d system) {
        e_2.a_2 matchConstraint = e_2.a_2.MATCH_CONSTRAINT;
        // G is filled so that indexes 0, 1, 2 and 3 hold y, A, z and B; j0 then selects from this
        // order.
        d[] anchors = this.G;
        anchors[0] = this.y;
        anchors[2] = this.z;
        anchors[1] = this.A;
        anchors[3] = this.B;
        int anchorIndex = 0;
        d[] allAnchors;
        while (true) {
            allAnchors = this.G;
            if (anchorIndex >= allAnchors.length) {
                break;
            }
            d anchor = allAnchors[anchorIndex];
            anchor.g = system.k(anchor);
            anchorIndex++;
        }
        int side = this.j0;
        if (side < 0 || side >= 4) {
            return;
        }
        d barrierAnchor = allAnchors[side];
        int widgetIndex = 0;
        boolean hasMatchConstraintWidget;
        // Finds the first participating child whose J entry for the axis (J[0] for sides 0 and 1,
        // J[1] for sides 2 and 3) is MATCH_CONSTRAINT with non-null d_3 on both of its anchors on
        // that axis; any match keeps the strength at 4.
        while (true) {
            if (widgetIndex >= this.i0) {
                hasMatchConstraintWidget = false;
                break;
            }
            e_2 widget = this.h0[widgetIndex];
            if (this.k0 || widget.d()) {
                int type = this.j0;
                if (((type == 0 || type == 1) && widget.J[0] == matchConstraint && widget.y.d_3 != null && widget.A.d_3 != null) || ((type == 2 || type == 3) && widget.J[1] == matchConstraint && widget.z.d_3 != null && widget.B.d_3 != null)) {
                    hasMatchConstraintWidget = true;
                    break;
                }
            }
            widgetIndex++;
        }
        boolean horizontalConnected = this.y.d() || this.A.d();
        boolean verticalConnected = this.z.d() || this.B.d();
        boolean strong = false;
        if (!hasMatchConstraintWidget) {
            int type = this.j0;
            if ((type == 0 && horizontalConnected) || (type == 2 && verticalConnected) || (type == 1 && horizontalConnected) || (type == 3 && verticalConnected)) {
                strong = true;
            }
        }
        // Stronger strength only when the barrier's own side is connected and no child stretches across it
        int strength = 5;
        if (!strong) {
            strength = 4;
        }
        for (int i = 0; i < this.i0; i++) {
            e_2 widget = this.h0[i];
            if (this.k0 || widget.d()) {
                t.h_2 variable = system.k(widget.G[this.j0]);
                d[] widgetAnchors = widget.G;
                int type = this.j0;
                d widgetAnchor = widgetAnchors[type];
                widgetAnchor.g = variable;
                d target = widgetAnchor.d_3;
                int offset;
                // The child's margin e counts only when its anchor's target belongs to this
                // barrier. With l0 8 and e 3, sides 0 and 2 build the row with margin 5, and sides
                // 1 and 3 with margin 11.
                if (target != null && target.b == this) {
                    offset = widgetAnchor.e + 0;
                } else {
                    offset = 0;
                }
                if (type == 0 || type == 2) {
                    t.h_2 barrierVariable = barrierAnchor.g;
                    int margin = this.l0 - offset;
                    t.b_2 row = system.l();
                    t.h_2 slack = system.m();
                    slack.d = 0;
                    row.d(barrierVariable, variable, slack, margin);
                    system.c(row);
                } else {
                    t.h_2 barrierVariable = barrierAnchor.g;
                    int margin = this.l0 + offset;
                    t.b_2 row = system.l();
                    t.h_2 slack = system.m();
                    slack.d = 0;
                    row.c(barrierVariable, variable, slack, margin);
                    system.c(row);
                }
                system.e(barrierAnchor.g, variable, this.l0 + offset, strength);
            }
        }
        int type = this.j0;
        // After the children, strengths 8, 4 and 0 order the barrier's own two anchors on the axis
        // and link them to K's anchors.
        if (type == 0) {
            system.e(this.A.g, this.y.g, 0, 8);
            system.e(this.y.g, this.K.A.g, 0, 4);
            system.e(this.y.g, this.K.y.g, 0, 0);
        } else if (type == 1) {
            system.e(this.y.g, this.A.g, 0, 8);
            system.e(this.y.g, this.K.y.g, 0, 4);
            system.e(this.y.g, this.K.A.g, 0, 0);
        } else if (type == 2) {
            system.e(this.B.g, this.z.g, 0, 8);
            system.e(this.z.g, this.K.B.g, 0, 4);
            system.e(this.z.g, this.K.z.g, 0, 0);
        } else if (type == 3) {
            system.e(this.z.g, this.B.g, 0, 8);
            system.e(this.z.g, this.K.z.g, 0, 4);
            system.e(this.z.g, this.K.B.g, 0, 0);
        }
    }

    @Override
    public final String toString() {
        // Two children with Y values a and b, under a barrier whose Y is x, give "[Barrier] x {a,
        // b}".
        String str = n.i(StringUtils.newBuilder("[Barrier] "), this.Y, " {");
        for (int i = 0; i < this.i0; i++) {
            e_2 widget = this.h0[i];
            if (i > 0) {
                str = StringUtils.concat(str, ", ");
            }
            StringBuilder builder = StringUtils.newBuilder(str);
            builder.append(widget.Y);
            str = builder.toString();
        }
        return StringUtils.concat(str, "}");
    }
}
