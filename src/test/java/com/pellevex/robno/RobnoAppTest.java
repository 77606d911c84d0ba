package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.AppTestBase;
import com.pellevex.basetools.Application;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Robno starts from its own start class, and each shared command of its menus opens its screen. */
class RobnoAppTest extends AppTestBase {

    /** The commands of Robno's menus that its handler passes up to osnova's (jobs/robno.txt, '-'). */
    static final String[] ZAJEDNICKE = { "evidencija.dokumenata", "izv.prom_ambalaže", "izv.uplate_izv",
            "mail.mail_postavke", "prenos.prijem_lijekova", "promet.knjiženje_kepu", "promet.nal_kepu",
            "promet.realizovaniugovori", "promet.uplate", "registar.grupe", "registar.kategorije", "registar.komitenti",
            "registar.komitenti_brzi", "registar.mesta", "registar.najava_gosta", "registar.napomene",
            "registar.obrpopdv_veza", "registar.popdv", "registar.poslovne", "registar.preduzeća",
            "registar.prenos_prijem_pregled", "registar.prostorija", "registar.putnik", "registar.saradnici",
            "registar.skla", "registar.ugovor", "registar.valuta", "registar.valuta_datum", "registarun brend",
            "registarun channel", "registarun dan", "registarun dobavljac", "registarun drzava", "registarun formati",
            "registarun grupa_komt", "registarun grupap", "registarun kanal", "registarun kategorijap",
            "registarun kontakt", "registarun kupac", "registarun majstor", "registarun nedelja", "registarun opisn",
            "registarun pdv_evidencija", "registarun podgrupap", "registarun podkategorijap", "registarun posjeta",
            "registarun proiz_linija", "registarun proiz_masine", "registarun proiz_odsutnost",
            "registarun proiz_pskart", "registarun proiz_tehskart", "registarun proizv_grupa", "registarun pumpa",
            "registarun pumpa_email_ministarstvo", "registarun reg_markavozila", "registarun regija",
            "registarun regijamenadzer", "registarun reklamacije_grupa", "registarun serviseri",
            "registarun tip_narudzbe", "registarun tip_rezervacije", "registarun tip_skladista", "registarun tip_ulaza",
            "registarun vozaci", "registarun vozaci_utovar", "registarun zemlja", "registarun zgrade",
            "servis.alarm_rezervacije", "servis.fin_knjiženje", "servis.fiskalni_štampac", "servis.obračun_bonusa",
            "servis.prenos_sajt_mobilni", "servis.update_baze", "servis.vrste_prom" };

    @Test
    void zajednickeKomandeOtvarajuEkran() throws Exception {
        Application a = robno();
        assertTrue(a.getTitle().startsWith("Robno"));
        List<String> bezEkrana = new ArrayList<>();
        for (String k : ZAJEDNICKE) {
            List<JInternalFrame> prije = naEdt(() -> Arrays.asList(a.getDesktop().getAllFrames()));
            List<String> dijalozi = new ArrayList<>();
            AtomicBoolean gotovo = new AtomicBoolean();
            // a screen that is a modal dialog is noted and closed
            CompletableFuture<Void> zatvarac = CompletableFuture.runAsync(() -> {
                while (!gotovo.get()) {
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                            synchronized (dijalozi) {
                                dijalozi.add(((JDialog) w).getTitle());
                            }
                            SwingUtilities.invokeLater(w::dispose);
                        }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            JInternalFrame f = otvori(a, k);
            gotovo.set(true);
            zatvarac.join();
            System.out.println("KOMANDA " + k + " -> " + (f != null ? f.getClass().getName() + " '" + f.getTitle() + "'" : "dialogs " + dijalozi));
            if (f == null && dijalozi.isEmpty())
                bezEkrana.add(k);
            if (f != null)
                naEdt(() -> { f.dispose(); return null; });
        }
        assertEquals(List.of(), bezEkrana);
    }
}
