// Stand-in for top.zibin.luban.CompressionPredicate (Luban 1.1.8): decides whether a path is compressed.
package top.zibin.luban;

public interface CompressionPredicate {
	boolean apply(String path);
}
