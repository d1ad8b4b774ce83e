package app.constraint;

/** The widget that holds the others (their parent); with no parent of its own it sits at x, y. */
public class WidgetContainer extends ConstraintWidget {
}
