/*
 * When run, and only if val$b.k() is non-null, calls val$b.g1(null) and then the outer manager's
 * R0 with val$b, val$b.H(), 0, 0 and false.
 */
package androidx.fragment.app;

class FragmentManagerImpl$3$1 implements Runnable
{
  final /* synthetic */ FragmentManagerImpl$3 this$1;
  
  FragmentManagerImpl$3$1(FragmentManagerImpl$3 outer) {
    this.this$1 = outer;
  }
  
  @Override
  public void run() {
    if (this.this$1.val$b.k() != null) {
      this.this$1.val$b.g1(null);
      FragmentManagerImpl$3 outer = this.this$1;
      outer.this$0.R0(outer.val$b, outer.val$b.H(), 0, 0, false);
    }
  }
}
