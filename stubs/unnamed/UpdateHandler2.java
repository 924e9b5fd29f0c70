// Stand-in for AndEngine's IUpdateHandler under the second name the code uses (joined to IUpdateHandler2).
package unnamed;

public interface UpdateHandler2 extends IUpdateHandler2 {
}
