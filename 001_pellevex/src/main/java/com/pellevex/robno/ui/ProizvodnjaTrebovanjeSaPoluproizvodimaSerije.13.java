package com.pellevex.robno.ui;

import com.pellevex.basetools.ui.PrometFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {

    private JLabel lblSaldoProcenatIskoristenja;
    private JLabel lblSaldoProcenatIskoristenjaPrazno;
    private JTextField txtSaldoProcIskoristenja;
    private JLabel lblProcenatIskoristenja;
    private JLabel lblProcenatIskoristenjaPrazno;
    private JLabel lblProcenatIskoristenjaPrazno1;
    private JTextField txtProcenatIskoristenja;

    /**
     * Starts at 0, so the efficiency fields stay hidden until vrprom becomes 3 and
     * iskoristenjeVidljivo runs again.
     */
    private int vrprom = 0;

    // Shows the efficiency (iskoristenje) labels and fields only when vrprom is 3;
    // otherwise the empty placeholder labels are shown in their place.
    private void iskoristenjeVidljivo() {
        // Both branches set all seven components, so the result depends only on vrprom, not on
        // earlier visibility. A component added to one branch needs the opposite setting in the
        // other.
        if (vrprom != 3) {
            lblProcenatIskoristenjaPrazno.setVisible(true);
            lblProcenatIskoristenjaPrazno1.setVisible(true);
            lblSaldoProcenatIskoristenjaPrazno.setVisible(true);

            lblProcenatIskoristenja.setVisible(false);
            txtProcenatIskoristenja.setVisible(false);
            lblSaldoProcenatIskoristenja.setVisible(false);
            txtSaldoProcIskoristenja.setVisible(false);
        } else {
            lblProcenatIskoristenjaPrazno.setVisible(false);
            lblProcenatIskoristenjaPrazno1.setVisible(false);
            lblSaldoProcenatIskoristenjaPrazno.setVisible(false);

            lblProcenatIskoristenja.setVisible(true);
            txtProcenatIskoristenja.setVisible(true);
            lblSaldoProcenatIskoristenja.setVisible(true);
            txtSaldoProcIskoristenja.setVisible(true);
        }
    }
}
