package app.chat.ui2;

import d.h_2;
import f.l_2;

/**
 * Every branch value does the same thing: it fetches a fresh request from X1.c_2.h() on each
 * invoke, passes it to sink, then returns z2.p_2.a.
 */
public final class SessionCompletionAction implements M2.a_2 {
   public final int branch;
   public final h_2 sink;

   public SessionCompletionAction(h_2 sink, int branch) {
      this.branch = branch;
      this.sink = sink;
   }

   @Override
   public final Object invoke() {
      switch (this.branch) {
         case 0: {
            l_2 request = X1.c_2.h();
            this.sink.a(request);
            return z2.p_2.a;
         }
         case 1: {
            l_2 request = X1.c_2.h();
            this.sink.a(request);
            return z2.p_2.a;
         }
         default: {
            l_2 request = X1.c_2.h();
            this.sink.a(request);
            return z2.p_2.a;
         }
      }
   }
}
