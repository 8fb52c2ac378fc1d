/**
 * The example application that the example installer installs: it prints its arguments.
 */
public class ExampleApp {
    public static void main(String[] args) {
        System.out.println("ExampleApp started with " + args.length + " arguments:");
        for (int i = 0; i < args.length; i++) {
            System.out.println("  " + args[i]);
        }
    }
}
