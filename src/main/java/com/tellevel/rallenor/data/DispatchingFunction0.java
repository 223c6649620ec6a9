/*
 * Holds two message suppliers from LogUploaderImpl$upload$2 in one Function0; index 0 returns
 * uploadStartMessage(), and every other index returns noFilesMessage().
 */
package com.tellevel.rallenor.data;

public final class  DispatchingFunction0 implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;

    public  DispatchingFunction0(final int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        // Only 0 is matched exactly, so 1, 7 or -1 all give the no-files message.
        switch(this.caseIndex) {
            case 0:
                return LogUploaderImpl$upload$2.uploadStartMessage();
            default:
                return LogUploaderImpl$upload$2.noFilesMessage();
        }
    }
}
