/*
 * Checks that Robno starts from its own start class and that menu commands open something.
 * otvoriEkran sends one command, collects the titles of any dialogs it shows, and names the frame
 * or those dialogs. It always clears the desktop afterwards, so commands do not see each other's
 * frames. komandeMenija walks the menus through procitaj, which clicks its way along each path to
 * drop down the vertical bars. svakaStavkaMenijaOtvaraEkran feeds every command it finds through
 * otvoriEkran and gathers all failures before asserting, so one run lists every command that
 * opened nothing.
 */
package com.pellevex.robno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pellevex.basetools.Application;
import com.pellevex.robno.ui.IzvjestajLager;
import com.pellevex.util.Nazivi;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

/** Robno starts from its own start class, and each shared command of its menus opens its screen. */
class RobnoAppTest extends RobnoTestBase {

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

    /**
     * Sends the command to Robno's handler; a dialog it shows is closed. Returns what opened (the
     * frame's class, or the dialogs' titles), null when nothing did.
     */
    static String otvoriEkran(Application a, String k) throws Exception {
        // A synchronized list, since the dialog titles are added by the helper while the command
        // runs and read here only after it returns.
        List<String> dijalozi = java.util.Collections.synchronizedList(new ArrayList<>());
        try {
            JInternalFrame f = zatvarajuciDijaloge(dijalozi, () -> {
                JInternalFrame o = otvori(a, k);
                // The pause gives a command that only shows a dialog time to show it before the
                // wait ends; otherwise such a command could come back as null.
                Thread.sleep(150);
                return o;
            });
            // A frame wins over dialogs. For example, a command that opens no frame but shows one
            // dialog titled X returns "[X]". With neither it returns null, which callers count as
            // a failure.
            return f != null ? f.getClass().getSimpleName() : dijalozi.isEmpty() ? null : dijalozi.toString();
        } finally {
            // Runs on the event thread even when opening threw, so the next command starts on an
            // empty desktop.
            naEdt(() -> {
                for (JInternalFrame f : a.getDesktop().getAllFrames())
                    f.dispose();
                return null;
            });
        }
    }

    @Test
    void zajednickeKomandeOtvarajuEkran() throws Exception {
        Application a = robno();
        assertTrue(a.getTitle().startsWith("Robno"));
        List<String> bezEkrana = new ArrayList<>();
        // Every command is tried, not stopped at the first failure, so the final assertion shows
        // the whole list of commands that opened nothing.
        for (String k : ZAJEDNICKE)
            if (otvoriEkran(a, k) == null)
                bezEkrana.add(k);
        assertEquals(List.of(), bezEkrana);
    }

    @Test
    void stavkaPodmenijaOtvaraEkranKlikomMisa() throws Exception {
        Application a = robno();
        // Reaches the lager report by clicking through the menu rather than by sending the command
        // as otvoriEkran does.
        klikni(Nazivi.Izvještaji(false), "Lager", "izv.lager");
        assertInstanceOf(IzvjestajLager.class, otvoren(a, IzvjestajLager.class)).dispose();
    }

    /** The commands of the menus as the started program shows them, sub-menus included. */
    private static List<String> komandeMenija(Application a) throws Exception {
        List<String> komande = new ArrayList<>();
        List<JToolBar> meniji = new ArrayList<>();
        // Each button of a horizontal bar starts its own path. meniji is shared by all paths, so a
        // dropped-down bar already read is never read again.
        for (AbstractButton b : dugmad(a.getContentPane(), JToolBar.HORIZONTAL))
            procitaj(new ArrayList<>(List.of(b)), meniji, komande);
        return komande;
    }

    /**
     * The last entry of aPut (the entries clicked to reach it): its command, or (a menu or
     * sub-menu) the entries it drops down.
     */
    private static void procitaj(List<AbstractButton> aPut, List<JToolBar> meniji, List<String> komande)
            throws Exception {
        AbstractButton b = aPut.get(aPut.size() - 1);
        // A button whose name is set and differs from its text is a command leaf. For example, an
        // entry named izv.lager with text Lager adds izv.lager. An entry with no name, or with its
        // name equal to its text, is read as a menu to drop down.
        if (b.getName() != null && !b.getName().equals(b.getText())) {
            komande.add(b.getName());
            return;
        }
        // Clicks run on the event thread inside the dialog-closing helper, so a dialog a click
        // happens to show is closed. The last entry is always clicked; an earlier one only when
        // the entry after it is no longer showing.
        JToolBar meni = zatvarajuciDijaloge(new ArrayList<>(), () -> naEdt(() -> {
            // the menus leading to b are opened again where a later one closed them
            for (int i = 0; i < aPut.size(); i++)
                if (i == aPut.size() - 1 || !aPut.get(i + 1).isShowing())
                    aPut.get(i).doClick();
            // The first showing vertical bar not yet in meniji, in any window, is taken as the one
            // the click just dropped down.
            for (Window w : Window.getWindows())
                for (JToolBar t : toolbari(w))
                    if (t.isShowing() && t.getOrientation() == JToolBar.VERTICAL && !meniji.contains(t))
                        return t;
            return null;
        }));
        // Nothing new dropped down, so this entry yields no commands.
        if (meni == null)
            return;
        // Recorded before recursing, so the deeper clicks below cannot return this bar again.
        meniji.add(meni);
        for (AbstractButton s : dugmad(meni, JToolBar.VERTICAL)) {
            // Each child gets its own copy of the path, so siblings never share entries.
            List<AbstractButton> put = new ArrayList<>(aPut);
            put.add(s);
            procitaj(put, meniji, komande);
        }
    }

    private static List<JToolBar> toolbari(java.awt.Container c) {
        List<JToolBar> l = new ArrayList<>();
        // Depth first, so bars nested inside other components or bars are listed too.
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JToolBar)
                l.add((JToolBar) k);
            if (k instanceof java.awt.Container)
                l.addAll(toolbari((java.awt.Container) k));
        }
        return l;
    }

    /** The buttons of the tool bars of that orientation directly inside c (not in nested bars). */
    private static List<AbstractButton> dugmad(java.awt.Container c, int aOrijentacija) {
        List<AbstractButton> l = new ArrayList<>();
        // For a bar only its own buttons are taken; for any other container, the buttons of every
        // bar found inside it at any depth.
        for (JToolBar t : c instanceof JToolBar ? List.of((JToolBar) c) : toolbari(c))
            if (t.getOrientation() == aOrijentacija)
                for (java.awt.Component k : t.getComponents())
                    if (k instanceof AbstractButton)
                        l.add((AbstractButton) k);
        return l;
    }

    @Test
    void svakaStavkaMenijaOtvaraEkran() throws Exception {
        Application a = robno();
        List<String> komande = komandeMenija(a);
        // The lower bound keeps the final empty-list assertion from passing when the menu walk
        // reads little or nothing.
        assertTrue(komande.size() > 100, "menus read: " + komande.size());
        List<String> greske = new ArrayList<>();
        for (String k : komande) {
            try {
                if (otvoriEkran(a, k) == null)
                    greske.add(k + ": nothing opened");
            } catch (Exception e) {
                // Reports the exception's cause when it has one, else the exception itself.
                greske.add(k + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        assertEquals(List.of(), greske);
    }
}
