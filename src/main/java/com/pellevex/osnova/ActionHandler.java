/*
 * Maps command strings to the screens the programs share. handleActionCommand compares the command
 * with each constant in turn, builds at most one screen with the stored Application and passes it
 * to application.showFrame, while frame.close closes the selected frame instead. Commands of the
 * form registarun.<table>.<title> are split by registarun and open a one-table register, but only
 * after every named constant has failed. The two-argument overload drops its values and goes
 * through the one-argument method, so a program's override of that method also sees those
 * commands. A null command gives false, and an unmatched one is logged and gives false.
 */
package com.pellevex.osnova;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.registri.IzvjestajUplata;
import com.pellevex.osnova.registri.KnjizenjeUplataUKepu;
import com.pellevex.osnova.registri.NajavaGosta;
import com.pellevex.osnova.registri.PodesavanjeKontaZaKnjizenje;
import com.pellevex.osnova.registri.PregledPrenosaIPrijema;
import com.pellevex.osnova.registri.PrometUplate;
import com.pellevex.osnova.registri.RegistarDok;
import com.pellevex.osnova.registri.RegistarFirma;
import com.pellevex.osnova.registri.RegistarKomitent;
import com.pellevex.osnova.registri.RegistarKonto;
import com.pellevex.osnova.registri.RegistarMjesta;
import com.pellevex.osnova.registri.RegistarMjestaTroska;
import com.pellevex.osnova.registri.RegistarOrganizacionihJedinica;
import com.pellevex.osnova.registri.RegistarPoreza;
import com.pellevex.osnova.registri.RegistarPoslovnihJedinica;
import com.pellevex.osnova.registri.RegistarPreduzeca;
import com.pellevex.osnova.registri.RegistarProstorija;
import com.pellevex.osnova.registri.RegistarPutnika;
import com.pellevex.osnova.registri.RegistarSkladista;
import com.pellevex.osnova.registri.RegistarUgovoraTermonova;
import com.pellevex.osnova.registri.RegistarUniverzalni;
import com.pellevex.osnova.registri.RegistarValuta;
import com.pellevex.osnova.registri.RegistarVozila;
import com.pellevex.osnova.registri.AlarmRezervacije;
import com.pellevex.osnova.registri.MailPostavke;
import com.pellevex.osnova.registri.PrometRealizovaniUgovori;
import com.pellevex.osnova.registri.RegistarEvidencijeDokumenata;
import com.pellevex.osnova.registri.RegistarPopdvVeza;
import com.pellevex.osnova.registri.RegistarSaradnika;
import com.pellevex.osnova.registri.RegistarValutaDatum;
import com.pellevex.osnova.registri.RegistarVrstaPromjena;
import com.pellevex.osnova.registri.UnosUplataUKepu;
import com.pellevex.osnova.registri.UpdateBaze;

import java.util.ArrayList;

import javax.swing.JInternalFrame;

/**
 * Parent of every program's ActionHandler. A program's handler opens its own screens and hands
 * every command it does not know to this class, which opens the screens the programs share
 * (registers of companies, places, business units, ... and the database settings). Returns false
 * for a command nobody handles.
 */
public class ActionHandler {

    /** The last command received; the programs' handlers set it before they dispatch. */
    public static String LAST_COMMAND;

    /**
     * Handled before any screen is built: it closes the selected frame and returns true without
     * reaching showFrame.
     */
    public static final String FRAME_CLOSE = "frame.close";
    /**
     * Matched with equals, so a caller must send the same ć; browsePred in KeyListeners sends
     * exactly this string.
     */
    public static final String REGISTAR_PREDUZECA = "registar.preduzeća";
    public static final String REGISTAR_ORGANIZACIONE = "registar.organizacione";
    public static final String REGISTAR_KOMITENTI = "registar.komitenti";
    public static final String REGISTAR_SKLA = "registar.skla";
    public static final String REGISTAR_KONTA = "registar.konta";
    public static final String REGISTAR_POSLOVNE = "registar.poslovne";
    public static final String REGISTAR_MESTA = "registar.mesta";
    /**
     * Second spelling for the places register; it and REGISTAR_MESTA both open RegistarMjesta, and
     * KeyListeners sends either one.
     */
    public static final String REGISTAR_MESTO = "registar.mesto";
    public static final String REGISTAR_POREZI = "registar.porezi";
    public static final String REGISTAR_PROSTORIJA = "registar.prostorija";
    public static final String REGISTAR_PUTNIK = "registar.putnik";
    public static final String REGISTAR_NAJAVA_GOSTA = "registar.najava_gosta";
    public static final String REGISTAR_DOKUMENTI = "registar.dokumenti";
    public static final String REGISTAR_FIRME = "registar.firme";
    public static final String REGISTAR_UGOVORA_TERMONOVA = "registar.ugovora_termonova";
    public static final String REGISTAR_VALUTA = "registar.valuta";
    public static final String REGISTAR_MJESTO_TROSKA = "registar.mjesto.troska";
    /** Register of departments (table odjeljenje); no shared screen opens it yet. */
    public static final String REGISTAR_ODJELJENJA = "registar.odjeljenje";
    public static final String SERVIS_UPDATE_BAZE = "servis.update_baze";
    public static final String REGISTAR_VOZILA = "registar.vozila";
    public static final String SERVIS_FIN_KNJIZENJE = "servis.fin_knjiženje";
    public static final String PROMET_UPLATE = "promet.uplate";
    public static final String PROMET_NAL_KEPU = "promet.nal_kepu";
    public static final String PROMET_KNJIZENJE_KEPU = "promet.knjiženje_kepu";
    public static final String IZV_UPLATE = "izv.uplate_izv";
    public static final String REGISTAR_PRENOS_PRIJEM_PREGLED = "registar.prenos_prijem_pregled";
    /**
     * Opens the same RegistarKomitent as REGISTAR_KOMITENTI; the komt lookups in KeyListeners send
     * it in place of registar.komitenti when MINI_ROBNO is on.
     */
    public static final String REGISTAR_KOMITENTI_BRZI = "registar.komitenti_brzi";
    /** Code lists (SIFRA, NAZIV) kept in one table each, opened as a one-table register. */
    public static final String REGISTAR_RADNE = "registar.radne";
    public static final String REGISTAR_ULICE = "registar.ulice";
    public static final String REGISTAR_MESEC = "registar.mesec";
    public static final String REGISTAR_NAPOMENE = "registar.napomene";
    public static final String REGISTAR_POPDV = "registar.popdv";
    /** Robno's shared registers: article groups, client categories, forms of documents. */
    public static final String REGISTAR_GRUPE = "registar.grupe";
    public static final String REGISTAR_KATEGORIJE = "registar.kategorije";
    public static final String REGISTAR_UGOVOR = "registar.ugovor";
    public static final String REGISTAR_SARADNICI = "registar.saradnici";
    public static final String REGISTAR_VALUTA_DATUM = "registar.valuta_datum";
    public static final String REGISTAR_OBRPOPDV_VEZA = "registar.obrpopdv_veza";
    public static final String SERVIS_VRSTE_PROM = "servis.vrste_prom";
    public static final String MAIL_POSTAVKE = "mail.mail_postavke";
    public static final String PROMET_REALIZOVANI_UGOVORI = "promet.realizovaniugovori";
    public static final String EVIDENCIJA_DOKUMENATA = "evidencija.dokumenata";
    public static final String SERVIS_ALARM_REZERVACIJE = "servis.alarm_rezervacije";
    /** One-table register: "registarun.&lt;table&gt;.&lt;title&gt;" (or with spaces). */
    public static final String REGISTARUN = "registarun";

    /**
     * Set once by the constructor; every screen built by handleActionCommand receives it, and
     * showing and closing frames go through it.
     */
    protected Application application;

    public ActionHandler(Application aApplication) {
        application = aApplication;
    }

    /** Opens the shared screen of the command; false when the command is unknown. */
    public boolean handleActionCommand(String aCommand) {
        // Needed before the chain: the equals tests are called on the constants and accept null,
        // but the startsWith test further down is called on aCommand and would throw
        // NullPointerException.
        if (aCommand == null) {
            return false;
        }
        // Stays null when no branch matches, which leads to the log line and false at the end.
        JInternalFrame form = null;
        if (FRAME_CLOSE.equals(aCommand)) {
            application.closeSelectedFrame(null);
            return true;
        } else if (REGISTAR_PREDUZECA.equals(aCommand)) {
            form = new RegistarPreduzeca(application);
        } else if (REGISTAR_ORGANIZACIONE.equals(aCommand)) {
            form = new RegistarOrganizacionihJedinica(application);
        } else if (REGISTAR_KOMITENTI.equals(aCommand)) {
            form = new RegistarKomitent(application);
        } else if (REGISTAR_SKLA.equals(aCommand)) {
            form = new RegistarSkladista(application);
        } else if (REGISTAR_KONTA.equals(aCommand)) {
            form = new RegistarKonto(application);
        } else if (REGISTAR_POSLOVNE.equals(aCommand)) {
            form = new RegistarPoslovnihJedinica(application);
        } else if (REGISTAR_MESTA.equals(aCommand) || REGISTAR_MESTO.equals(aCommand)) {
            form = new RegistarMjesta(application);
        } else if (REGISTAR_POREZI.equals(aCommand)) {
            form = new RegistarPoreza(application);
        } else if (REGISTAR_PROSTORIJA.equals(aCommand)) {
            form = new RegistarProstorija(application);
        } else if (REGISTAR_PUTNIK.equals(aCommand)) {
            form = new RegistarPutnika(application);
        } else if (REGISTAR_NAJAVA_GOSTA.equals(aCommand)) {
            form = new NajavaGosta(application);
        } else if (REGISTAR_DOKUMENTI.equals(aCommand)) {
            form = new RegistarDok(application);
        } else if (REGISTAR_FIRME.equals(aCommand)) {
            form = new RegistarFirma(application);
        } else if (REGISTAR_UGOVORA_TERMONOVA.equals(aCommand)) {
            form = new RegistarUgovoraTermonova(application);
        } else if (REGISTAR_VALUTA.equals(aCommand)) {
            form = new RegistarValuta(application);
        } else if (aCommand.startsWith(REGISTAR_MJESTO_TROSKA)) {
            form = new RegistarMjestaTroska(application);
        } else if (SERVIS_UPDATE_BAZE.equals(aCommand)) {
            form = new UpdateBaze(application);
        } else if (REGISTAR_PRENOS_PRIJEM_PREGLED.equals(aCommand)) {
            form = new PregledPrenosaIPrijema(application);
        } else if (PROMET_NAL_KEPU.equals(aCommand)) {
            form = new UnosUplataUKepu(application);
        } else if (PROMET_KNJIZENJE_KEPU.equals(aCommand)) {
            form = new KnjizenjeUplataUKepu(application);
        } else if (PROMET_UPLATE.equals(aCommand)) {
            form = new PrometUplate(application);
        } else if (IZV_UPLATE.equals(aCommand)) {
            form = new IzvjestajUplata(application);
        } else if (SERVIS_FIN_KNJIZENJE.equals(aCommand)) {
            form = new PodesavanjeKontaZaKnjizenje(application);
        } else if (REGISTAR_VOZILA.equals(aCommand)) {
            form = new RegistarVozila(application);
        } else if (REGISTAR_KOMITENTI_BRZI.equals(aCommand)) {
            form = new RegistarKomitent(application);
        } else if (REGISTAR_RADNE.equals(aCommand)) {
            // Each one-table register below passes a table name and a window title. The same pair
            // could also arrive as registarun.rj.radne jedinice, which the last branch splits into
            // rj and radne jedinice.
            form = new RegistarUniverzalni(application, "rj", "radne jedinice");
        } else if (REGISTAR_ULICE.equals(aCommand)) {
            form = new RegistarUniverzalni(application, "ulica", "ulice");
        } else if (REGISTAR_MESEC.equals(aCommand)) {
            form = new RegistarUniverzalni(application, "mesec", "mjeseci");
        } else if (REGISTAR_NAPOMENE.equals(aCommand)) {
            form = new RegistarUniverzalni(application, "napomena", "napomene");
        } else if (REGISTAR_POPDV.equals(aCommand)) {
            form = new RegistarUniverzalni(application, "obr_popdv", "obrazac za POPDV");
        } else if (REGISTAR_GRUPE.equals(aCommand)) {
            form = new RegistarUniverzalni(application, "grupa", "grupa");
        } else if (REGISTAR_KATEGORIJE.equals(aCommand)) {
            form = new RegistarUniverzalni(application, "kategorija", "kategorija");
        } else if (REGISTAR_UGOVOR.equals(aCommand)) {
            form = new RegistarUniverzalni(application, "ugovordopis", "obrasci dokumenata");
        } else if (REGISTAR_SARADNICI.equals(aCommand)) {
            form = new RegistarSaradnika(application);
        } else if (REGISTAR_VALUTA_DATUM.equals(aCommand)) {
            form = new RegistarValutaDatum(application);
        } else if (REGISTAR_OBRPOPDV_VEZA.equals(aCommand)) {
            form = new RegistarPopdvVeza(application);
        } else if (SERVIS_VRSTE_PROM.equals(aCommand)) {
            form = new RegistarVrstaPromjena(application);
        } else if (MAIL_POSTAVKE.equals(aCommand)) {
            form = new MailPostavke(application);
        } else if (PROMET_REALIZOVANI_UGOVORI.equals(aCommand)) {
            form = new PrometRealizovaniUgovori(application);
        } else if (EVIDENCIJA_DOKUMENATA.equals(aCommand)) {
            form = new RegistarEvidencijeDokumenata(application);
        } else if (SERVIS_ALARM_REZERVACIJE.equals(aCommand)) {
            form = new AlarmRezervacije(application);
        } else if (registarun(aCommand) != null) {
            String[] tabelaNaslov = registarun(aCommand);
            form = new RegistarUniverzalni(application, tabelaNaslov[0], tabelaNaslov[1]);
        }
        // Only a built screen is shown and counted as handled; frame.close has already returned by
        // this point.
        if (form != null) {
            application.showFrame(form);
            return true;
        }
        // A program's handler that passes its unknown commands here receives false, and the log
        // line names the command.
        SystemOut.println("osnova.ActionHandler: nepoznata komanda " + aCommand);
        return false;
    }

    /**
     * Commands that carry values (alarms, browse lists). The shared commands take none, so the
     * values are dropped and the command goes through handleActionCommand(String), which a
     * program's handler may override.
     */
    public boolean handleActionCommand(String aCommand, ArrayList<Object> paramsVrijednosti) {
        return handleActionCommand(aCommand);
    }

    /**
     * Splits "registarun.&lt;table&gt;.&lt;title&gt;" (menu entries, browse lists) or
     * "registarun &lt;table&gt; &lt;title&gt;" into table and title (the table when no title is
     * given); null when the command is not of that form.
     */
    public static String[] registarun(String aCommand) {
        // At least one character must follow the ten-letter prefix and its separator. registarun
        // alone, as browseTenderUgovori sends it, and registarun. both give null here.
        if (aCommand == null || !aCommand.startsWith(REGISTARUN) || aCommand.length() <= REGISTARUN.length() + 1) {
            return null;
        }
        // Whichever of the dot or the space follows the prefix becomes the separator for the rest
        // of the command; registarunx... is rejected.
        char sep = aCommand.charAt(REGISTARUN.length());
        if (sep != '.' && sep != ' ') {
            return null;
        }
        String ostatak = aCommand.substring(REGISTARUN.length() + 1);
        // Only the first separator after the table splits the command, so later dots or spaces
        // stay in the title. For registarun.aop.aopa, ostatak is aop.aopa, i is 3, the table is
        // aop and the title is aopa. registarun rj radne jedinice gives rj and radne jedinice.
        int i = ostatak.indexOf(sep);
        // With no further separator the whole rest is the table; registarun.aop gives aop as both
        // table and title.
        String tabela = (i < 0 ? ostatak : ostatak.substring(0, i)).trim();
        String naslov = i < 0 ? tabela : ostatak.substring(i + 1).trim();
        // A blank table gives null, so the caller treats the command as unknown. In registarun..x,
        // ostatak is .x and i is 0, so the table is empty.
        return tabela.length() == 0 ? null : new String[] { tabela, naslov };
    }
}
