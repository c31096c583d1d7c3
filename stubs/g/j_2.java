// Stands in for androidx.appcompat internals (MenuBuilder): only the type is used.
package g;

public class j_2 {
}
