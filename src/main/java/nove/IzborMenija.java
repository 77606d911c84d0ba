package nove;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.ServisFrame;

/**
 * Ekran "Izbor menija" (komanda servis.meni); nema svojih polja, zatvara se dugmetom Izlaz.
 */
public class IzborMenija extends ServisFrame {

    private static final long serialVersionUID = 1L;

    public IzborMenija(Application aApp) {
        super(aApp);
        setTitle("Izbor menija");
        pack();
    }

    @Override
    protected void initComponents() {
    }
}
