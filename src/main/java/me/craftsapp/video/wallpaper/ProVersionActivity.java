package me.craftsapp.video.wallpaper;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvetia.unlock.clock.R;

import me.craftsapp.video.wallpaper.util.BillingClientLifecycle;

/**
 * Pro version screen: a short pro text and a Buy button that asks the billing client for the pro
 * purchase.
 */
public class ProVersionActivity extends AppCompatActivity {

    /**
     * True only when the billing client says the pro purchase is owned.
     */
    public static boolean isProVersion(Context context) {
        return BillingClientLifecycle.getInstance((Application) context.getApplicationContext())
                .isProPurchased();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_version);
        findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingClientLifecycle.getInstance(getApplication()).launchProPurchase(ProVersionActivity.this,
                        new BillingClientLifecycle.PurchaseListener() {
                            @Override
                            public void onPurchaseResult(boolean purchased) {
                                Toast.makeText(ProVersionActivity.this, purchased ? R.string.pro_purchased
                                        : R.string.pro_purchase_not_completed, Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }
}
