package info;

// 안내 항목
public final class InfoItem {
}
