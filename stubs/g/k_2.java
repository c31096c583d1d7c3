// Stands in for androidx.appcompat internals (MenuItemImpl): only the type is used.
package g;

public class k_2 {
}
