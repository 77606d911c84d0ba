package nove.pomocne;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Non-modal progress window of a long job: shown at once with the title and the message, the job
 * sets the current item (postaviPoruku) and percent (postaviProcenat) and closes it (zatvori),
 * after which the closing message is what it last showed.
 */
public class ProgresDijalog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JLabel lblPoruka = new JLabel();
    private final JProgressBar progres = new JProgressBar(0, 100);
    private final String porukaKraj;

    /** The window in the usual size of 450 x 45. */
    public ProgresDijalog(String aNaslov, String aPoruka, String aPorukaKraj) {
        this(aNaslov, aPoruka, aPorukaKraj, 450, 45);
    }

    public ProgresDijalog(String aNaslov, String aPoruka, String aPorukaKraj, int aSirina, int aVisina) {
        super((java.awt.Frame) null, aNaslov, false);
        porukaKraj = aPorukaKraj;
        lblPoruka.setText(aPoruka);
        progres.setStringPainted(true);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(lblPoruka, BorderLayout.NORTH);
        panel.add(progres, BorderLayout.CENTER);
        setContentPane(panel);
        // The given height is that of the bar row; the message row comes on top of it.
        setSize(aSirina, aVisina + 50);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setVisible(true);
        osvjezi();
    }

    public void postaviPoruku(String aPoruka) {
        lblPoruka.setText(aPoruka);
        osvjezi();
    }

    /** Values are kept within 0..100. */
    public void postaviProcenat(int aProcenat) {
        progres.setValue(Math.max(0, Math.min(100, aProcenat)));
        osvjezi();
    }

    /** The job is over: shows the closing message at 100%; zatvori then closes the window. */
    public void zavrsi() {
        lblPoruka.setText(porukaKraj);
        progres.setValue(100);
        osvjezi();
    }

    public void zatvori() {
        lblPoruka.setText(porukaKraj);
        progres.setValue(100);
        setVisible(false);
        dispose();
    }

    /** The callers work on the event thread, so the window is painted right away. */
    private void osvjezi() {
        java.awt.Graphics g = isShowing() ? getContentPane().getGraphics() : null;
        if (g != null) {
            getContentPane().paintAll(g);
            g.dispose();
        }
    }
}
