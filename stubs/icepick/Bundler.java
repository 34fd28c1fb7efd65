// Stand-in for the Icepick runtime: the type of the custom bundlers a generated injector may register (none here).
package icepick;

public interface Bundler<T> {
}
