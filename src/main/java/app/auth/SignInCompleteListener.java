/*
 * Routes a Play Services Task completion to one of several handlers chosen by kind, casting target
 * to the type that handler expects. Kind 0 finishes a TimedTask job held in a SwitchRunnable: it
 * logs the outcome, settles the job's completion source, then reports the job to its
 * TaskOrchestrator under that orchestrator's lock. Several kinds between 1 and 18 react to
 * verification results inside specific activities, while the rest ignore the completion. Any other
 * kind resumes a TaskContinuation with the task's result, failure or cancellation.
 */
package app.auth;

import app.camera.CameraManager;
import app.coroutines.TaskContinuation;
import app.results.ResultFactory;

import android.content.Intent;

import app.network.AppHelper;
import app.network.NavigationRequest;
import app.work.SwitchRunnable;
import download.BluetoothPrinterFinder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.fennotro.CustomerEmailVerification;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.ForgotPassword;
import com.fennotro.MobileNumberVerified;
import com.fennotro.R;
import com.fennotro.UserRegVerifyOTP;
import com.fennotro.UserRegistration;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.VerifyOTP;
import com.fennotro.profile.ResetPIN;
import com.fennotro.profile.ResetPINVerifyOTP;
import com.fennotro.profile.UpdateMobileNumber;
import com.fennotro.profile.UpdateMobileNumberOTP;
import com.fennotro.settings.EmailVerification;
import com.fennotro.settings.VerifyFirebaseMobileOTP;

import java.util.concurrent.CancellationException;

public final class SignInCompleteListener implements OnCompleteListener {
	/**
	 * Selects the branch in onComplete; target must be of the type that branch casts to, or a
	 * ClassCastException follows.
	 */
	public final int kind;
	public final Object target;

	public SignInCompleteListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onComplete(Task task) {
		int kind = this.kind;
		Object target = this.target;
		switch (kind) {
			// Here target is a SwitchRunnable whose first is the TimedTask and whose third is the
			// owning TaskOrchestrator.
			case 0:
				Exception exception = task.getException();
				// Failure is tested before cancellation, so a task carrying an exception is always
				// handled as an error.
				if (exception != null) {
					TaskOrchestrator.LOG.w(((TimedTask) ((SwitchRunnable) target).first).name.toUpperCase(),
							"- Finished with ERROR.", exception);
					SwitchRunnable jobEntry = (SwitchRunnable) target;
					// With reportErrors set, the exception is also passed to
					// CameraManager.onException on the engine held by the orchestrator's callback,
					// with false as the last argument.
					if (((TimedTask) jobEntry.first).reportErrors) {
						OrchestratorCallback callback = ((TaskOrchestrator) jobEntry.third).callback;
						String jobName = ((TimedTask) jobEntry.first).name;
						CameraManager.onException((CameraManager) ((BluetoothPrinterFinder) callback).engine, exception,
								false);
					}
					((TimedTask) ((SwitchRunnable) target).first).completionSource.trySetException(exception);
				} else if (task.isCanceled()) {
					// A canceled task fails the job with a new CancellationException, so the job's
					// own task ends failed rather than canceled.
					TaskOrchestrator.LOG.i(((TimedTask) ((SwitchRunnable) target).first).name.toUpperCase(),
							"- Finished because ABORTED.");
					((TimedTask) ((SwitchRunnable) target).first).completionSource
							.trySetException(new CancellationException());
				} else {
					// Success passes the inner task's result through unchanged.
					TaskOrchestrator.LOG.i(((TimedTask) ((SwitchRunnable) target).first).name.toUpperCase(),
							"- Finished.");
					((TimedTask) ((SwitchRunnable) target).first).completionSource.trySetResult(task.getResult());
				}
				Object lockedTarget = target;
				// Each branch above uses a try* setter, which leaves an already completed source
				// unchanged instead of throwing. The source is settled before onJobFinished is
				// called, and that call runs while holding the orchestrator's lock object.
				synchronized (((TaskOrchestrator) ((SwitchRunnable) target).third).lock) {
					TaskOrchestrator.onJobFinished((TaskOrchestrator) ((SwitchRunnable) lockedTarget).third,
							(TimedTask) ((SwitchRunnable) lockedTarget).first);
					return;
				}
			// Shows the sent-successfully status toast once the verification email request
			// succeeds; a failure shows nothing.
			case 1:
				if (task.isSuccessful()) {
					CustomerEmailVerification customerEmailVerification = (CustomerEmailVerification) target;
					AppHelper.showStatusToast(customerEmailVerification, 2,
							customerEmailVerification.getResources().getString(R.string.emai_verfication_send_successfully));
					return;
				}
				return;
			// Kinds 2, 4, 5, 6, 15, 16 and 18 share one pattern: success moves on, a
			// FirebaseAuthInvalidCredentialsException shows the otp_not_verified toast, and any
			// other failure is ignored. Here success opens MobileNumberVerified with the number
			// and refer code, then closes this screen.
			case 2:
				if (task.isSuccessful()) {
					CustomerVerifyMobileOTP customerVerifyMobileOTP = (CustomerVerifyMobileOTP) target;
					Intent intent = new Intent(customerVerifyMobileOTP, MobileNumberVerified.class);
					intent.putExtra("MobileNumber", customerVerifyMobileOTP.MobileNumber);
					intent.putExtra("ReferCode", customerVerifyMobileOTP.ReferCode);
					customerVerifyMobileOTP.startActivity(intent);
					customerVerifyMobileOTP.finish();
					return;
				} else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
					CustomerVerifyMobileOTP customerVerifyMobileOTP2 = (CustomerVerifyMobileOTP) target;
					AppHelper.showStatusToast(customerVerifyMobileOTP2, 3,
							customerVerifyMobileOTP2.getResources().getString(R.string.otp_not_verified));
					return;
				} else {
					return;
				}
			// Kind 3 ignores the completion.
			case 3:
				return;
			case 4:
				if (task.isSuccessful()) {
					UserRegVerifyOTP userRegVerifyOTP = (UserRegVerifyOTP) target;
					// -1 is Activity.RESULT_OK, so the calling screen receives a success result
					// before this one closes.
					userRegVerifyOTP.setResult(-1, new Intent(userRegVerifyOTP, UserRegistration.class));
					userRegVerifyOTP.finish();
					return;
				} else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
					UserRegVerifyOTP userRegVerifyOTP2 = (UserRegVerifyOTP) target;
					AppHelper.showStatusToast(userRegVerifyOTP2, 3,
							userRegVerifyOTP2.getResources().getString(R.string.otp_not_verified));
					return;
				} else {
					return;
				}
			case 5:
				if (task.isSuccessful()) {
					VerifyLoginOTP verifyLoginOTP = (VerifyLoginOTP) target;
					// The login is saved with the entered number and password before the token
					// fetch starts, with this activity passed as both arguments.
					AppHelper.saveLogin(verifyLoginOTP, verifyLoginOTP.mobileNumber, verifyLoginOTP.password);
					new NavigationRequest(Boolean.TRUE, Boolean.FALSE, 0, "", "").startTokenFetch(verifyLoginOTP,
							verifyLoginOTP);
					return;
				} else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
					VerifyLoginOTP verifyLoginOTP2 = (VerifyLoginOTP) target;
					AppHelper.showStatusToast(verifyLoginOTP2, 3,
							verifyLoginOTP2.getResources().getString(R.string.otp_not_verified));
					return;
				} else {
					return;
				}
			case 6:
				if (task.isSuccessful()) {
					VerifyOTP verifyOTP = (VerifyOTP) target;
					// Success continues to ForgotPassword carrying the mobile number.
					Intent intent2 = new Intent(verifyOTP, ForgotPassword.class);
					intent2.putExtra("MobileNumber", verifyOTP.mobileNumber);
					verifyOTP.startActivity(intent2);
					verifyOTP.finish();
					return;
				} else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
					VerifyOTP verifyOTP2 = (VerifyOTP) target;
					AppHelper.showStatusToast(verifyOTP2, 3,
							verifyOTP2.getResources().getString(R.string.otp_not_verified));
					return;
				} else {
					return;
				}
			// Kinds 7 to 14 ignore the completion.
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				return;
			case 15:
				if (task.isSuccessful()) {
					ResetPINVerifyOTP resetPINVerifyOTP = (ResetPINVerifyOTP) target;
					// Success opens ResetPIN without extras.
					resetPINVerifyOTP.startActivity(new Intent(resetPINVerifyOTP, ResetPIN.class));
					resetPINVerifyOTP.finish();
					return;
				} else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
					ResetPINVerifyOTP resetPINVerifyOTP2 = (ResetPINVerifyOTP) target;
					AppHelper.showStatusToast(resetPINVerifyOTP2, 3,
							resetPINVerifyOTP2.getResources().getString(R.string.otp_not_verified));
					return;
				} else {
					return;
				}
			case 16:
				if (task.isSuccessful()) {
					UpdateMobileNumberOTP updateMobileNumberOTP = (UpdateMobileNumberOTP) target;
					// Reports RESULT_OK back to the caller, as in kind 4.
					updateMobileNumberOTP.setResult(-1, new Intent(updateMobileNumberOTP, UpdateMobileNumber.class));
					updateMobileNumberOTP.finish();
					return;
				} else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
					UpdateMobileNumberOTP updateMobileNumberOTP2 = (UpdateMobileNumberOTP) target;
					AppHelper.showStatusToast(updateMobileNumberOTP2, 3,
							updateMobileNumberOTP2.getResources().getString(
									R.string.otp_not_verified));
					return;
				} else {
					return;
				}
			case 17:
				return;
			case 18:
				if (task.isSuccessful()) {
					VerifyFirebaseMobileOTP verifyFirebaseMobileOTP = (VerifyFirebaseMobileOTP) target;
					// Success continues to EmailVerification carrying the mobile number.
					Intent intent3 = new Intent(verifyFirebaseMobileOTP, EmailVerification.class);
					intent3.putExtra("MobileNumber", verifyFirebaseMobileOTP.mobileNumber);
					verifyFirebaseMobileOTP.startActivity(intent3);
					verifyFirebaseMobileOTP.finish();
					return;
				} else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
					VerifyFirebaseMobileOTP verifyFirebaseMobileOTP2 = (VerifyFirebaseMobileOTP) target;
					AppHelper.showStatusToast(verifyFirebaseMobileOTP2, 3,
							verifyFirebaseMobileOTP2.getResources().getString(R.string.otp_not_verified));
					return;
				} else {
					return;
				}
			// Bridges the task into a TaskContinuation: a failure is wrapped by
			// ResultFactory.failure, a cancellation calls cancel(null), and success resumes with
			// the raw result. As in kind 0, the exception is checked first.
			default:
				Exception failure = task.getException();
				if (failure == null) {
					if (task.isCanceled()) {
						((TaskContinuation) target).cancel(null);
						return;
					} else {
						((TaskContinuation) target).resumeWith(task.getResult());
						return;
					}
				} else {
					((TaskContinuation) target).resumeWith(ResultFactory.failure(failure));
					return;
				}
		}
	}
}
