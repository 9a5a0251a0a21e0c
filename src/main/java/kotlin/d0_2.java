package kotlin;

public class d0_2 {
    d0_2() {
    }
}
