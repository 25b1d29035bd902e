package am.widget.smoothinputlayout;

@SuppressWarnings("all")
public final class R {
   private R() {}

   public static final class attr {
      public static final int silAutoSaveKeyboardHeight = 2130969324;

      public static final int silDefaultKeyboardHeight = 2130969325;

      public static final int silInputPane = 2130969326;

      public static final int silInputView = 2130969327;

      public static final int silMinKeyboardHeight = 2130969328;

      private attr() {}
   }

   public static final class styleable {
      public static final int[] SmoothInputLayout = new int[]{
         2130969324,
         2130969325,
         2130969326,
         2130969327,
         2130969328};

      public static final int SmoothInputLayout_silAutoSaveKeyboardHeight = 0;

      public static final int SmoothInputLayout_silDefaultKeyboardHeight = 1;

      public static final int SmoothInputLayout_silInputPane = 2;

      public static final int SmoothInputLayout_silInputView = 3;

      public static final int SmoothInputLayout_silMinKeyboardHeight = 4;

      private styleable() {}
   }
}
